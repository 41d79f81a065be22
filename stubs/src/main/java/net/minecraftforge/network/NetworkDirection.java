// Stand-in for Forge's NetworkDirection (Forge): which way a packet travels.
package net.minecraftforge.network;

/**
 * Only the play directions; Forge also has the login ones.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
