// Stand-in for Minecraft's TradeOffer: a villager's price and what it sells.
package net.minecraft;

public class class_1914 {
    private final class_9306 firstBuy;
    private final class_1799 sell;

    public class_1914(class_9306 firstBuy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuy = firstBuy;
        this.sell = sell;
    }

    public class_1799 method_19272() {
        return firstBuy.stack();
    }

    public class_1799 method_8250() {
        return sell;
    }
}
