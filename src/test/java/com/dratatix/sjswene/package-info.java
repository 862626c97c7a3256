/**
 * Every test uses Robolectric's native graphics, so that all of them run in one sandbox and share
 * the one back-end stand-in; pictures are really decoded and drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.dratatix.sjswene;

import org.robolectric.annotation.GraphicsMode;
