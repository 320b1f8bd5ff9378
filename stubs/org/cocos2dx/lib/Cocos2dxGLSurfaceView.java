// Stand-in for the cocos2d-x engine's GL view: the engine's renderer is not rebuilt here.
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
}
