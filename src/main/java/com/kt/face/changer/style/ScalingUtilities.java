/*
 * Names the two scaling modes used by FaceDetectActivity's rect calculations.
 */
package com.kt.face.changer.style;

public class ScalingUtilities {
	public enum ScalingLogic {
		CROP, FIT
	}

	
}
