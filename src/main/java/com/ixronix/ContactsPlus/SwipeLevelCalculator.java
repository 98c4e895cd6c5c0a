/*
 * Maps a horizontal distance within a width to a level from 2 to 10, measured in tenths of the
 * width's outer quarter.
 */
package com.ixronix.ContactsPlus;

public class SwipeLevelCalculator {
	public int getSwipeLevel(float swipeDistance, float parentWidth) {
		int level = 0;
		float leftRegion1 = parentWidth / 4.0F;
		float leftRegion2 = parentWidth * 3.0F / 4.0F;
		float ratio = leftRegion1 / 10.0F;
		// In the left quarter the level falls as distance grows. With parentWidth 400 the quarter
		// is 100 and ratio is 10, so a distance of 5 gives 10, 15 gives 9 and 95 gives 2.
		if (swipeDistance < ratio) {
			level = 10;
		} else if (swipeDistance < leftRegion1 / 5.0F) {
			level = 9;
		} else if (swipeDistance < 3.0F * leftRegion1 / 10.0F) {
			level = 8;
		} else if (swipeDistance < 2.0F * leftRegion1 / 5.0F) {
			level = 7;
		} else if (swipeDistance < leftRegion1 * 5.0F / 10.0F) {
			level = 6;
		} else if (swipeDistance < 3.0F * leftRegion1 / 5.0F) {
			level = 5;
		} else if (swipeDistance < leftRegion1 * 7.0F / 10.0F) {
			level = 4;
		} else if (swipeDistance < leftRegion1 * 4.0F / 5.0F) {
			level = 3;
		} else if (swipeDistance < leftRegion1 * 9.0F / 10.0F) {
			level = 2;
		} else if (swipeDistance < leftRegion1) {
			level = 2;
		} else {
			// Beyond the left quarter, distance is measured past the three-quarter mark; with
			// width 400, 350 gives rightDistance 50 and level 5. Anywhere in the middle half,
			// rightDistance is at most ratio, so the level is 10.
			float rightDistance = swipeDistance - leftRegion2;
			if (rightDistance > leftRegion1 * 9.0F / 10.0F) {
				level = 10;
			} else if (rightDistance > leftRegion1 * 4.0F / 5.0F) {
				level = 9;
			} else if (rightDistance > leftRegion1 * 7.0F / 10.0F) {
				level = 8;
			} else if (rightDistance > leftRegion1 * 3.0F / 5.0F) {
				level = 7;
			} else if (rightDistance > leftRegion1 * 5.0F / 10.0F) {
				level = 6;
			} else if (rightDistance > leftRegion1 * 2.0F / 5.0F) {
				level = 5;
			} else if (rightDistance > leftRegion1 * 3.0F / 10.0F) {
				level = 4;
			} else if (rightDistance > leftRegion1 / 5.0F) {
				level = 3;
			} else if (rightDistance > ratio) {
				level = 2;
			} else {
				level = 10;
			}
		}
		return level;
	}
}
