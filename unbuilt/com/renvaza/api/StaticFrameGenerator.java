/*
 * Implements the frame generator interface over one byte array that it holds by reference, so
 * changes the caller makes to that array after construction show up in later frames.
 */
package com.renvaza.api;

import com.intel.webrtc.base.VideoFrameGeneratorInterface;

import org.webrtc.VideoCapturer;

// Supplies the same NV21 frame over and over at a fixed 15 fps.
class StaticFrameGenerator implements VideoFrameGeneratorInterface
{
	final RTCGroupCallManager manager;
	final int height;
	final int width;
	/**
	 * For NV21 the array needs width*height*3/2 bytes, for example 460800 for 640x480; its length
	 * is not checked here.
	 */
	final byte[] byteArray;

	/**
	 * The constructor takes height before width, the reverse of the getter order, so callers must
	 * pass them in that order.
	 */
	StaticFrameGenerator(RTCGroupCallManager manager, int height, int width, byte[] byteArray)
	{
		this.manager = manager;
		this.height = height;
		this.width = width;
		this.byteArray = byteArray;
	}

	public void dispose()
	{
	}

	public byte[] generateNextFrame()
	{
		return this.byteArray;
	}

	public VideoCapturer.ColorFormat getColorFormat()
	{
		return VideoCapturer.ColorFormat.NV21;
	}

	public int getFps()
	{
		return 15;
	}

	public int getHeight()
	{
		return this.height;
	}

	public int getWidth()
	{
		return this.width;
	}
}
