// Stand-in for the game's SignBlockEntity: the text on both sides of a sign and whether it is waxed; written from the mod's callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Unlike the game's sign, getUpdateTag stays empty and getUpdatePacket null here, so clients get
 * no text with the chunk; there is no editing player and there are no click commands.
 */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = SignText.EMPTY;
    private SignText backText = SignText.EMPTY;
    private boolean isWaxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText getFrontText() {
        return frontText;
    }

    public SignText getBackText() {
        return backText;
    }

    public SignText getText(boolean front) {
        return front ? frontText : backText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        setChanged();
        return true;
    }

    public boolean isWaxed() {
        return isWaxed;
    }

    public boolean setWaxed(boolean waxed) {
        if (isWaxed == waxed) return false;
        isWaxed = waxed;
        setChanged();
        return true;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        frontText = input.read("front_text", SignText.DIRECT_CODEC).orElse(SignText.EMPTY);
        backText = input.read("back_text", SignText.DIRECT_CODEC).orElse(SignText.EMPTY);
        isWaxed = input.getBooleanOr("is_waxed", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.store("front_text", SignText.DIRECT_CODEC, frontText);
        output.store("back_text", SignText.DIRECT_CODEC, backText);
        output.putBoolean("is_waxed", isWaxed);
    }
}
