// Stand-in for MultiBufferSource (Minecraft): vertex buffers that take nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
