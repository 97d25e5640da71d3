/* Stand-in for the Matisse library: the Glide image engine (nothing to draw with the system picker). */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
