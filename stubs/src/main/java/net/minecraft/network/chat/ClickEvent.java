// Stand-in for net.minecraft.network.chat.ClickEvent (Minecraft): what clicking a piece of chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    /**
     * Minecraft's enum has more actions.
     */
    public enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
