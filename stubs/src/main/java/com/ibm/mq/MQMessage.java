/*
 * Stand-in for the message-queue client's MQMessage (the MQ client is not to be had): the message
 * descriptor fields callers use and the message data, read and written at a cursor. Text is
 * encoded in the message's characterSet (CCSID; 0 means the queue manager's, UTF-8 here).
 */
package com.ibm.mq;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

public class MQMessage {

  /** MQMI_NONE / MQCI_NONE: 24 zero bytes, which match any message on get */
  static final int ID_LENGTH = 24;

  public byte[] messageId = new byte[ID_LENGTH];
  public byte[] correlationId = new byte[ID_LENGTH];
  public String replyToQueueName = "";
  public String replyToQueueManagerName = "";
  public String format = "        ";
  /** 0 is MQCCSI_Q_MGR */
  public int characterSet = 0;
  /** 8 is MQMT_DATAGRAM */
  public int messageType = 8;
  /** 0 is MQFB_NONE */
  public int feedback = 0;

  private byte[] data = new byte[0];
  private int length = 0;
  private int cursor = 0;

  public MQMessage() {
  }

  /** Writes s in the message's character set at the cursor. */
  public void writeString(String s) throws IOException {
    write(s.getBytes(charset(characterSet)));
  }

  /** Writes s as a two-byte length followed by its UTF-8 bytes. */
  public void writeUTF(String s) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    new DataOutputStream(bos).writeUTF(s);
    write(bos.toByteArray());
  }

  public String readUTF() throws IOException {
    DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data, cursor, length - cursor));
    String s = in.readUTF();
    cursor = length - in.available();
    return s;
  }

  /** Reads n characters of the message's character set from the cursor. */
  public String readString(int n) throws IOException {
    if (n <= 0) {
      return "";
    }
    if (cursor >= length) {
      throw new EOFException("MQMessage: no data left to read");
    }
    CharsetDecoder decoder = charset(characterSet).newDecoder()
        .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    ByteBuffer in = ByteBuffer.wrap(data, cursor, length - cursor);
    CharBuffer out = CharBuffer.allocate(n);
    CoderResult result = decoder.decode(in, out, true);
    if (result.isUnderflow()) {
      decoder.flush(out);
    }
    cursor = in.position();
    out.flip();
    return out.toString();
  }

  /** Reads b.length bytes from the cursor into b. */
  public void readFully(byte[] b) throws IOException {
    if (b.length > length - cursor) {
      throw new EOFException("MQMessage: " + b.length + " bytes asked, " + (length - cursor) + " left");
    }
    System.arraycopy(data, cursor, b, 0, b.length);
    cursor += b.length;
  }

  /** Moves the cursor to byte offset pos of the data. */
  public void seek(int pos) throws IOException {
    if (pos < 0 || pos > length) {
      throw new EOFException("MQMessage: offset " + pos + " is outside the " + length + " bytes of data");
    }
    cursor = pos;
  }

  public int getMessageLength() throws IOException {
    return length;
  }

  public int getTotalMessageLength() {
    return length;
  }

  private void write(byte[] bytes) {
    int end = cursor + bytes.length;
    if (end > data.length) {
      data = Arrays.copyOf(data, Math.max(end, data.length * 2));
    }
    System.arraycopy(bytes, 0, data, cursor, bytes.length);
    cursor = end;
    length = Math.max(length, end);
  }

  byte[] getData() {
    return Arrays.copyOf(data, length);
  }

  /** Replaces this message's descriptor and data with a copy of src's, cursor at 0. */
  void copyFrom(MQMessage src) {
    messageId = src.messageId.clone();
    correlationId = src.correlationId.clone();
    replyToQueueName = src.replyToQueueName;
    replyToQueueManagerName = src.replyToQueueManagerName;
    format = src.format;
    characterSet = src.characterSet;
    messageType = src.messageType;
    feedback = src.feedback;
    data = src.getData();
    length = data.length;
    cursor = 0;
  }

  static Charset charset(int ccsid) throws UnsupportedEncodingException {
    String name;
    switch (ccsid) {
      case 0:
      case 1208:
        name = "UTF-8";
        break;
      case 819:
        name = "ISO-8859-1";
        break;
      case 367:
        name = "US-ASCII";
        break;
      case 1200:
      case 13488:
        name = "UTF-16BE";
        break;
      case 1252:
      case 5348:
        name = "windows-1252";
        break;
      default:
        name = "Cp" + ccsid;
    }
    try {
      return Charset.forName(name);
    } catch (RuntimeException e) {
      throw new UnsupportedEncodingException("MQMessage: no character set for CCSID " + ccsid);
    }
  }
}
