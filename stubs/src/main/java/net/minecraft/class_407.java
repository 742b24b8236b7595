// Stand-in for Minecraft's ConfirmLinkScreen: asks before opening a link.
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_407 extends class_437 {
    private final BooleanConsumer callback;
    private final String link;

    public class_407(BooleanConsumer callback, String link, boolean linkTrusted) {
        super(class_2561.method_43471("chat.link.confirmTrusted"));
        this.callback = callback;
        this.link = link;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51439(field_22793, class_2561.method_43470(link), 10, 10, 0xFFFFFFFF, false);
    }

    /** Stand-in only: the player answers yes or no. */
    public void answer(boolean open) {
        callback.accept(open);
    }
}
