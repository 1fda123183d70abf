// Stand-in for the game's ChatComponent: messages shown in chat are printed by the host.
package net.minecraft.client.gui.components;

import host.Host;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
        Host.print("chat", message.getString());
    }

    public void addClientSystemMessage(Component message) {
        messages.add(message);
        Host.print("system", message.getString());
    }

    public List<Component> messages() {
        return messages;
    }

    public void clearMessages(boolean clearSentHistory) {
        // clearSentHistory is ignored here; the game also clears the sent-message history when it
        // is true.
        messages.clear();
    }
}
