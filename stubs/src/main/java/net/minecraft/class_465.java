// Stand-in for Minecraft's HandledScreen: a screen over a menu, with its background panel and titles.
package net.minecraft;

/**
 * A menu screen that draws its panel and two titles. There are no slots, items or tooltips.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    protected final T field_2797;
    protected final class_2561 field_29347;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = field_2779 - 94;
    }

    public T method_17577() {
        return field_2797;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    /** The hovered slot's tooltip; no slot is hovered here. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // The offset may keep a half pixel: with a width of 401, (401-176)/2 gives 112.5 here,
        // where the game rounds down to 112.
        matrices.method_46416((field_22789 - field_2792) / 2f, (field_22790 - field_2779) / 2f, 0);
        method_2388(context, mouseX, mouseY);
        matrices.method_22909();
    }
}
