// Stand-in for Minecraft's VillagerProfession.
package net.minecraft;

public record class_3852(String id) {
    public static final class_3852 field_17054 = new class_3852("cartographer");
}
