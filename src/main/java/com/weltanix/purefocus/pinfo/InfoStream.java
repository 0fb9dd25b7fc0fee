/*
 * A data output stream that keeps its byte array sink, so everything written can be taken out as
 * one message payload.
 */
package com.weltanix.purefocus.pinfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class InfoStream extends DataOutputStream {
	final ByteArrayOutputStream outputStream;
	
	public InfoStream(ByteArrayOutputStream outputStream) {
		super(outputStream);
		
		this.outputStream = outputStream;
	}
	
	public byte[] getByteArray() {
		return outputStream.toByteArray();
	}
}
