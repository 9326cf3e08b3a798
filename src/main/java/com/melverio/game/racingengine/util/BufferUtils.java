package com.melverio.game.racingengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** Direct, native-order buffers positioned at 0, as GL pointers need them. */
public class BufferUtils {

	public static ByteBuffer createByteBuffer(int size) {
		// size is in bytes; the buffer's order matches the platform's.
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer makeFloatBuffer(float[] values) {
		// Four bytes a float: nine floats take 36 bytes.
		FloatBuffer fb = createByteBuffer(values.length * 4).asFloatBuffer();
		fb.put(values);
		// put left the position at the end; GL reads from the position.
		fb.position(0);
		return fb;
	}

	public static ShortBuffer makeShortBuffer(short[] values) {
		ShortBuffer sb = createByteBuffer(values.length * 2).asShortBuffer();
		sb.put(values);
		sb.position(0);
		return sb;
	}
}
