// Stand-in for Minecraft's Camera: where the player looks.
package net.minecraft;

public class class_4184 {
    private float yaw;
    private float pitch;

    public float method_19330() {
        return yaw;
    }

    public float method_19329() {
        return pitch;
    }

    /** Stand-in only: turns the camera (the player's head). */
    public void look(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
