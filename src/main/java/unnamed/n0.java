/*
 * Probes and reads a framed stream. e() adds up the sizes of leading tags with 10-byte headers,
 * then needs four consecutive frames starting with 0x0B77, jumping between them by the frameSize
 * from p0.f. d() passes b, refilled with up to 2786 bytes per call, to a, calling a.e once first;
 * f() clears c so that call repeats.
 */
package unnamed;

import java.io.IOException;

public final class n0 implements iw0 {

  public static final mw0 d =  () -> b();

  private final ob2 b;

  public n0() {
    b = new ob2(2786);
    this.a = new o0();
  }

  @Override
  public boolean e(jw0 input) throws IOException, InterruptedException {
    // Skip any leading ID3 tags.
    int startPosition = 0;
    ob2 scratch = new ob2(10);
    while (true) {
      input.k(scratch.a, 0, 10);
      scratch.M(0);
      if (scratch.C() != 0x494433) {
        break;
      }
      scratch.N(3);
      int length = scratch.y();
      // Each tag adds its 10 header bytes plus its stated length; tags of length 100 and 20 give
      // 110 + 30 = 140.
      startPosition += 10 + length;
      input.e(length);
    }
    input.h();
    input.e(startPosition);

    // Look for four consecutive sync frames within the first 8192 bytes.
    int headerPosition = startPosition;
    int validFramesSinceSync = 0;
    while (true) {
      input.k(scratch.a, 0, 6);
      scratch.M(0);
      int syncBytes = scratch.F();
      if (syncBytes != 0x0B77) {
        validFramesSinceSync = 0;
        input.h();
        // headerPosition moves one byte per failed match, and the search gives up once it is 8192
        // bytes past startPosition.
        if (++headerPosition - startPosition >= 8192) {
          return false;
        }
        input.e(headerPosition);
      } else  {
        // The fourth match returns true before its own frame size is checked.
        if (++validFramesSinceSync >= 4) {
          return true;
        }
        int frameSize = p0.f(scratch.a);
        if (frameSize == -1) {
          return false;
        }
        input.e(frameSize - 6);
      }
    }
  }

  private final o0 a;
  private boolean c;

  @Override
  public int d(jw0 input, ag2 positionHolder)
      throws IOException, InterruptedException {
    int bytesRead = input.a(b.a, 0, 2786);
    if (bytesRead == -1) {
      return -1;
    }
    b.M(0);
    b.L(bytesRead);
    if (!c) {
      a.e(0L, 4);
      c = true;
    }
    a.a(b);
    return 0;
  }
  @Override
  public void f(long position, long timeUs) {
    c = false;
    a.c();
  }

  @Override
  public void i(kw0 output) {
    a.f(output, new go3.d(0, 1));
    output.j();
    output.s(new oz2.b(-9223372036854775807L));
  }

  @Override
  public void release() {
    // Do nothing.
  }

  private static iw0[] b() {
    return new iw0[] {new n0()};
  }
}
