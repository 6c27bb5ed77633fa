// Stand-in for AndEngine's engine: while started, its update thread runs about 60 times a second
// and updates, in this order, the queued work (touches among it), the engine's update handlers,
// the scene and the camera. No OpenGL: RenderSurfaceView draws the scene with a Canvas.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLIS = 16;
	private static final float MAX_FRAME_SECONDS = 0.05f;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private Scene mScene;
	private volatile boolean mRunning;
	private Thread mUpdateThread;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		if (!mEngineOptions.needsSound()) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (!mEngineOptions.needsMusic()) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return mMusicManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs the work on the update thread, before the next frame's updates. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	public boolean isRunning() {
		return mRunning;
	}

	public synchronized void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mUpdateThread = new Thread(this::runUpdateThread, "UpdateThread");
		mUpdateThread.setDaemon(true);
		mUpdateThread.start();
	}

	public void stop() {
		Thread thread;
		synchronized (this) {
			mRunning = false;
			thread = mUpdateThread;
			mUpdateThread = null;
		}
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void runUpdateThread() {
		long last = System.nanoTime();
		try {
			while (mRunning) {
				long now = System.nanoTime();
				// Each frame's elapsed time is capped at MAX_FRAME_SECONDS here, so after a stall
				// the game runs behind real time; AndEngine's engine passes the whole elapsed
				// time.
				float seconds = Math.min((now - last) / 1e9f, MAX_FRAME_SECONDS);
				last = now;
				synchronized (this) {
					if (!mRunning) {
						break;
					}
					onUpdate(seconds);
				}
				Thread.sleep(FRAME_MILLIS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			mRunning = false;
		}
	}

	/** One frame: queued work, update handlers, the scene, then the camera. */
	public void onUpdate(float pSecondsElapsed) {
		Runnable runnable;
		while ((runnable = mUpdateThreadRunnables.poll()) != null) {
			runnable.run();
		}
		for (IUpdateHandler handler : mUpdateHandlers) {
			handler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		mCamera.onUpdate(pSecondsElapsed);
	}

	/** A touch on the surface view, scaled to the camera and handed to the HUD, then the scene. */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		final int action = pEvent.getActionMasked();
		final float x = pEvent.getX() * mCamera.getWidth() / Math.max(1, pView.getWidth());
		final float y = pEvent.getY() * mCamera.getHeight() / Math.max(1, pView.getHeight());
		Runnable touch = new Runnable() {
			@Override
			public void run() {
				if (mCamera.getHUD() != null && mCamera.getHUD().onSceneTouchEvent(mCamera, action, x, y)) {
					return;
				}
				if (mScene != null) {
					mScene.onSceneTouchEvent(mCamera, action, x, y);
				}
			}
		};
		if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			runOnUpdateThread(touch);
		} else {
			synchronized (this) {
				touch.run();
			}
		}
		return true;
	}
}
