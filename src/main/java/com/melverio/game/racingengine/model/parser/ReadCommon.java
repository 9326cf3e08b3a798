/*
 * Static helpers that decode binary model data from input streams: 4-byte ints in a fixed byte
 * order, plus floats, ints, longs, 3D vectors and strings. The bulk readers copy bytes into a
 * direct buffer set to the platform's native byte order and read values through a typed view of
 * it. Each reader consumes exactly the bytes it decodes, so calls must follow the stream's field
 * order.
 */
package com.melverio.game.racingengine.model.parser;

import com.melverio.game.racingengine.math.Vector3f;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class ReadCommon {
	/**
	 * Big-endian: the first byte is the most significant, so bytes 00 00 01 00 give 256. At end of
	 * stream each read returns -1, which the mask turns into 0xff, so four such reads give -1
	 * instead of an exception.
	 */
	public static int readBigInt(InputStream in) throws IOException {
		int ch1 = in.read() & 0xff;
		int ch2 = in.read() & 0xff;
		int ch3 = in.read() & 0xff;
		int ch4 = in.read() & 0xff;

		return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4);
	}

	/**
	 * Little-endian counterpart of readBigInt: bytes 00 01 00 00 give 256 here.
	 */
	public static int readInt(InputStream in) throws IOException {
		int ch1 = in.read() & 0xff;
		int ch2 = in.read() & 0xff;
		int ch3 = in.read() & 0xff;
		int ch4 = in.read() & 0xff;
		return (ch1) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
	}

	/**
	 * Copies the next len floats from fb's current position and advances it; fewer remaining
	 * floats cause a BufferUnderflowException.
	 */
	public static float[] getFloatArray(int len, FloatBuffer fb) {
		float[] farr = new float[len];
		fb.get(farr);
		return farr;
	}

	/**
	 * Writing through the float view leaves the byte buffer's own position at 0, so the get below
	 * reads back the four native-order bytes of f.
	 */
	public static byte[] floatToByte(float f) {
		byte[] barr = new byte[4];
		final ByteBuffer f4buf = ByteBuffer.allocate(4);
		f4buf.order(ByteOrder.nativeOrder());
		final FloatBuffer fbytebuf = f4buf.asFloatBuffer();
		fbytebuf.put(f);
		((Buffer) fbytebuf).position(0);
		f4buf.get(barr);
		return barr;
	}
	
	public static FloatBuffer getFloatBuffer(InputStream bin, int len)throws IOException{
		// len counts floats, not bytes; len 3 reads 12 bytes, over as many reads as the stream
		// needs; a stream that ends first throws EOFException.
		byte[] barr = new byte[len*4];
		
		new DataInputStream(bin).readFully(barr,0,len*4);
		ByteBuffer bb=ByteBuffer.allocateDirect(len*4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);

		// rewind sets the position back to 0 after put has filled the buffer, so the float view
		// covers all len floats.
		FloatBuffer floats =((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) floats).position(0);
		return floats;
		
	}
	/**
	 * Reads blocks made of a big-endian float count followed by that many floats, until the count
	 * reads as -1; a stream ending at a count also yields -1 and ends the list.
	 */
	public static ArrayList<FloatBuffer> getFloatBufferList(InputStream bin)throws IOException{
		ArrayList<FloatBuffer> list = new ArrayList<FloatBuffer>();
		
		int len = ReadCommon.readBigInt(bin);
		while(len != -1){
			FloatBuffer fb = getFloatBuffer(bin,len);
			list.add(fb);
			len = ReadCommon.readBigInt(bin);
		}
		return list;
		
	}
	/**
	 * len counts vectors and the data holds packed x,y,z triples, so len 2 reads 24 bytes and
	 * ret[1] takes floats 3, 4 and 5.
	 */
	public static Vector3f[] getVector3Array(InputStream bin, int len)throws IOException{
		int size = len *3;
		byte[] barr = new byte[size*4];
		Vector3f[] ret = new Vector3f[len];
		for (int i=0;i<len;i++){
			ret[i] = new Vector3f();
		}
		new DataInputStream(bin).readFully(barr,0,len*3*4);
		ByteBuffer bb=ByteBuffer.allocateDirect(size*4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);

		FloatBuffer floats =((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) floats).position(0);
		for(int i=0;i<len;i++){
			ret[i].x = floats.get(i*3);
			ret[i].y = floats.get(i*3+1);
			ret[i].z = floats.get(i*3+2);
		}
		return ret;
	}
	
	public static Vector3f readVector3(InputStream bin)throws IOException{
		byte[] barr = new byte[3*4];
		Vector3f ret = new Vector3f();
		new DataInputStream(bin).readFully(barr,0,3*4);
		ByteBuffer bb=ByteBuffer.allocateDirect(3*4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);
		FloatBuffer floats =((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) floats).position(0);
		ret.x = floats.get(0);
		ret.y = floats.get(1);
		ret.z = floats.get(2);
		return ret;
	}
	public static int[] getIntArray(InputStream bin, int len)throws IOException{
		byte[] barr = new byte[len*4];
		int[] iarr = new int[len];
		new DataInputStream(bin).readFully(barr,0,len*4);
		ByteBuffer bb=ByteBuffer.allocateDirect(len*4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);

		IntBuffer ints =((ByteBuffer) ((Buffer) bb).rewind()).asIntBuffer();
		((Buffer) ints).position(0);
		ints.get(iarr);
		return iarr;
	}
	
	public static float[] getFloatArray(InputStream bin, int len)throws IOException{
		byte[] barr = new byte[len*4];
		float[] floatarr = new float[len];
		new DataInputStream(bin).readFully(barr,0,len*4);
		ByteBuffer bb=ByteBuffer.allocateDirect(len*4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);

		FloatBuffer floats =((ByteBuffer) ((Buffer) bb).rewind()).asFloatBuffer();
		((Buffer) floats).position(0);
		floats.get(floatarr);

		return floatarr;
	}

	/**
	 * Native byte order here, unlike readInt's fixed little-endian order; getFloat(0) is absolute,
	 * so the position left by put does not matter.
	 */
	public static float readFloat(InputStream bin) throws IOException {
		byte[] barr = new byte[4];
		new DataInputStream(bin).readFully(barr, 0, 4);
		ByteBuffer bb = ByteBuffer.allocateDirect(4);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);
		return bb.getFloat(0);
	}

	public static long readLong(InputStream bin) throws IOException {
		byte[] barr = new byte[8];
		new DataInputStream(bin).readFully(barr, 0, 8);
		ByteBuffer bb = ByteBuffer.allocateDirect(8);
		bb.order(ByteOrder.nativeOrder());
		bb.put(barr);
		return bb.getLong(0);
	}

	public static boolean readBoolean(InputStream bin) throws IOException {
		// Consumes one byte; any nonzero value is true.
		int bo = bin.read();

		return bo != 0;
	}

	public static String readString(InputStream bin) throws IOException {
		int len = readInt(bin); // little-endian length prefix

		byte[] bytes = new byte[len];
		new DataInputStream(bin).readFully(bytes, 0, len);
		// Decodes the bytes with the platform default charset.
		return new String(bytes, 0, len);
	}
}
