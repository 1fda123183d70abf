// Stand-in for the game's ServerData: a remote server's name and address (the host never joins one).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String name;
    public String ip;

    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }
}
