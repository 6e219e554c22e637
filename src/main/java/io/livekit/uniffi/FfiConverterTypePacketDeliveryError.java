/*
 * Converts the packet-delivery error between its Java exception form and the byte layout used
 * across the Rust boundary. read, write and allocationSize_I7RO_PI handle that layout directly.
 * lift, lower and their RustBuffer variants delegate to the interface's DefaultImpls, passing this
 * singleton. The layout is a 4-byte variant tag followed by the variant's fields, and tag 1
 * (Failed, carrying a reason string) is the only case handled.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import unnamed.ErrorUtils;

public final class FfiConverterTypePacketDeliveryError implements FfiConverterRustBuffer<PacketDeliveryException> {
  public static final FfiConverterTypePacketDeliveryError INSTANCE = new FfiConverterTypePacketDeliveryError();
  
  private FfiConverterTypePacketDeliveryError() {}

  @Override
  public PacketDeliveryException lift(RustBuffer.ByValue buf) {
    return FfiConverterRustBuffer.DefaultImpls.lift(this, buf);
  }

  @Override
  public PacketDeliveryException liftFromRustBuffer(RustBuffer.ByValue buf) {
    return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, buf);
  }

  @Override
  public PacketDeliveryException read(ByteBuffer buf) {
    // The tag is read first and moves the buffer position by four bytes, so the string read that
    // follows starts at the reason's bytes.
    switch (buf.getInt()) {
      case 1: return new PacketDeliveryException.Failed(
        FfiConverterString.INSTANCE.read(buf)
      );
      default:
        ErrorUtils.fail("invalid error enum value, something is very wrong!!");
        return null;
    }
  }

  @Override
  public RustBuffer.ByValue lower(PacketDeliveryException value) {
    return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(PacketDeliveryException value) {
    return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
  }

  @Override
  public long allocationSize_I7RO_PI(PacketDeliveryException value) {
    if (value instanceof PacketDeliveryException.Failed) {
      // Add the size for the Int that specifies the variant plus the size needed for all fields
      return (
        4L
        + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((PacketDeliveryException.Failed)value).getReason())
      );
    }
    // Reached only when the value is not a Failed instance, which is the only variant this
    // converter sizes.
    ErrorUtils.unreachable();
    return 0L;
  }

  @Override
  public void write(PacketDeliveryException value, ByteBuffer buf) {
    if (value instanceof PacketDeliveryException.Failed) {
      // The tag written here must equal the case matched in read, or a written value would not
      // read back as Failed.
      buf.putInt(1);
      FfiConverterString.INSTANCE.write(((PacketDeliveryException.Failed)value).getReason(), buf);
      return;
    }
    ErrorUtils.unreachable();
  }
}
