package util;

import com.badlogic.gdx.utils.GdxRuntimeException;

/** The game's name for libGDX's GdxRuntimeException. */
public class EngineException extends GdxRuntimeException {
	public EngineException(String message) {
		super(message);
	}
}
