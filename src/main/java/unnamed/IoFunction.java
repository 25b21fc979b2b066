package unnamed;

import java.io.IOException;

/**
 * Tiny Function for IO code.
 */
interface IoFunction<F, T> {
  /**
   * Like a plain function, but it may throw IOException, so IO code can be passed without
   * wrapping.
   */
  @SuppressWarnings("RedundantThrows") T convert(F t) throws IOException;
}
