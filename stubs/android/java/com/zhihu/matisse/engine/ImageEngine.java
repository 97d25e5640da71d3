/* Stand-in for the Matisse library: image engine marker (the system picker draws its own thumbnails). */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
