/*
 * Keeps brightness profiles as lists of lux-to-percent points sorted by lux, and turns a light
 * sample into a brightness fraction by interpolating along the matching list. Lists live in a
 * SparseArray keyed by slot = index * 2 + type. One shared ProfileFileStore is pointed at a slot
 * with setProfile before each load or save, so the slot-to-file naming in initProfiles and
 * getProfileFile must agree. Edits go through addPoint, which inserts in lux order, calls
 * tidyProfile so percent does not fall as lux rises, and saves.
 */
package com.ralbelio.lux;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.SparseArray;

import java.util.ArrayList;

public final class LuxProfileManager {

	/**
	 * Created by the first getInstance call and reused by every later call.
	 */
	private static LuxProfileManager instance = null;
	private SparseArray<ArrayList<LuxProfilePoint>> profiles = null;
	private ProfileFileStore file = null;
	private LuxPreferences settings;

	private LuxProfileManager(Context activity) {
		settings = LuxPreferences.getInstance(activity.getApplicationContext());
		profiles = new SparseArray<>(10);
		initProfiles(activity);
	}

	static LuxProfileManager getInstance(Context activity) {
		if (instance == null) {
			// The returned range is discarded; only the sensor lookup runs before construction.
			getMaxRange(0, activity);
			instance = new LuxProfileManager(activity);
		}

		return instance;
	}

	private void initProfiles(Context activity) {
		// A single store serves all ten slots; its constructor starts it at type 0, index 0, which
		// is slot 0.
		file = new ProfileFileStore(activity, this, "lux_profiles.lux");
		file.loadInternal();

		file.setProfile(1, 0, "luma_profiles.lux");
		file.loadInternal();

		// File profilesN.lux is loaded as type N % 2 and index N / 2, which is slot N again; for
		// example profiles5.lux gives type 1, index 2, slot 5.
		for (int i = 2; i < 10; i++) {
			file.setProfile(i % 2, i / 2, "profiles" + i + ".lux");
			file.loadInternal();
		}
	}

	/**
	 * Returns false, changing nothing, when a point with the same lux and percent already exists.
	 * Otherwise it inserts, tidies and saves only if save is true. tidyProfile may rewrite or drop
	 * the new point, so true does not promise the point is still there.
	 */
	final Boolean addPoint(int t, int i, int lux, int percent, boolean save) {
		Boolean duplicate = false;
		ArrayList<LuxProfilePoint> arr = getProfileList(t, i);

		for (int j = 0; j < arr.size(); j++) {
			duplicate = (duplicate || (arr.get(j).getLux() == lux && arr.get(j).getPercent() == percent));
		}

		if (duplicate) { return false; }

		// Create new point
		final LuxProfilePoint newPoint = new LuxProfilePoint(lux, percent);
		int position = -1;

		arr = getProfileList(t, i);


		// Find new position of newPoint
		for (int j = 0; j < arr.size(); j++) {
			if (arr.get(j).getLux() >= newPoint.getLux()) {
				arr.add(j, newPoint);
				position = j;
				// Ends the loop at once, because the list has just grown and the next pass would
				// meet the inserted point again.
				j = arr.size();
			}
		}

		// No point had equal or greater lux, so the new point goes at the end.
		if (position == -1) {
			arr.add(newPoint);
			position = getProfileSize(t, i) - 1;
		}

		tidyProfile(t, i, position);

		if (save) { saveProfile(t, i); }

		return true;
	}

	/**
	 * Restores order around the point at position, assuming the rest of the list already has
	 * percent non-decreasing in lux. The first matching branch wins. A lower new percent pulls
	 * earlier points down to it, and a higher one pushes later points up to it. An exact match
	 * with a neighbour drops the new point, and a neighbour at the same lux takes the new percent.
	 * A final pass then removes redundant points.
	 */
	private void tidyProfile(int t, int i, int position) {
		ArrayList<LuxProfilePoint> arr = getProfileList(t, i);
		// Check points either side for issues
		final LuxProfilePoint newPoint;
		final LuxProfilePoint before;
		final LuxProfilePoint after;
		final int pos = position - 1;
		final int posAfter = position + 1;

		if (posAfter < arr.size()) { after = arr.get(posAfter); }
		else { after = null; }

		if (pos >= 0) { before = arr.get(pos); }
		else {
			before = null;
		}

		newPoint = arr.get(position);

		// Fix values smaller than preceding values
		if (before != null && before.getPercent() > newPoint.getPercent() ) {
			for (int j = pos; j >= 0; j--) {
				if (arr.get(j).getPercent() > newPoint.getPercent()) {
					arr.set(
							j,
							new LuxProfilePoint(arr.get(j).getLux(),
									newPoint.getPercent()));
				}
				else {
					j = -1;
				}
			}
			// The new point takes the place of a point at the same lux.
			if (after != null && newPoint.getLux() == after.getLux()) {
				arr.remove(after);
			}
		}
		else if (after != null && newPoint.getPercent() > after.getPercent()) {
			for (int j = posAfter; j < arr.size(); j++) {
				if (newPoint.getPercent() > arr.get(j).getPercent()) {
					arr.set(
							j,
							new LuxProfilePoint(arr.get(j).getLux(),
									newPoint.getPercent()));
				}
				else {
					j = arr.size();
				}
			}
		}
		else if ((before != null && newPoint.isSameAs(before))
				|| (after != null && newPoint.isSameAs(after))) {
			arr.remove(newPoint);
		}
		else if (after != null && newPoint.getLux() == after.getLux()) {
			arr.set(
					posAfter,
					new LuxProfilePoint(arr.get(posAfter).getLux(),
							newPoint.getPercent()));
		}
		else if (before != null && newPoint.getLux() == before.getLux()) {
			arr.set(pos,
					new LuxProfilePoint(arr.get(pos).getLux(),
							newPoint.getPercent()));
		}

		// Fix adjacent points with the same percent
		LuxProfilePoint previous = null;
		LuxProfilePoint current = null;
		LuxProfilePoint dupe = null;
		final ArrayList<LuxProfilePoint> toRemove = new ArrayList<>();

		for (final LuxProfilePoint temp : getProfileList(t, i)) {
			if (current != null) {
				if (previous == null) {
					if (temp.getPercent() == current.getPercent()) {
						previous = temp;
					}
					else {
						current = temp;
					}
				}
				else if (current.getPercent() == temp.getPercent()) {
					if (previous.getPercent() == temp.getPercent()) {
						toRemove.add(previous);
					}

					previous = temp;
				}
				else {
					previous = null;
					current = temp;
				}
			}
			else {
				previous = null;
				current = temp;
			}

			// Check for duplicate point
			if (dupe != null) {
				if (temp.getLux() == dupe.getLux() && temp.getPercent() == dupe.getPercent()) {
					toRemove.add(temp);
				}
			}

			dupe = temp;
		}

		// Remove redundant points
        for (final LuxProfilePoint temp : toRemove) {
			getProfileList(t, i).remove(temp);
		}
	}

	final int getProfileSize(int t, int i) {
		return getProfileList(t, i).size();
	}

	/**
	 * The list comes from the sample's own type and index i, while the type parameter picks the
	 * method: 0 logarithmic, 1 linear, 2 cubic. Any other type leaves 1.0 before the final clamp.
	 */
	final float interpolateBacklight(Context activity, int type, LuxSample sample, int i) {
		int pos = 0;
		int minIndex = 0;
		int maxIndex = getProfileList(sample.getType(), i).size() - 1;
		int midIndex = (maxIndex + minIndex) / 2;
		ArrayList<LuxProfilePoint> temp = getProfileList(sample.getType(), i);

		// Binary search on lux; pos ends on an exact match or on the first point with greater lux.
		while (maxIndex >= minIndex) {
			midIndex = minIndex + (maxIndex - minIndex) / 2;

			if ((temp.get(midIndex)).getLux() > sample.getLux()) {
				maxIndex = midIndex - 1;
			}
			else if ((temp.get(midIndex)).getLux() < sample
					.getLux()) {
				minIndex = midIndex + 1;
			}
			else {
				pos = midIndex;
				minIndex = midIndex;
				break;
			}

			pos = minIndex;
		}

		// A sample above the last point uses the last two points, so it extrapolates the last
		// segment up to the 100 cap.
		if (pos >= temp.size()) { pos = maxIndex; }

		int leftPos = 0;
		if (pos > 0) { leftPos = pos - 1; }

		float interpVal = 1.0f;

		// Equal endpoints, as when pos is 0 for a sample at or below the first point, give that
		// point's percent with no interpolation.
		if (getPoint(activity, sample.getType(), i, pos).isSameAs(
				getPoint(activity, sample.getType(), i, leftPos))) {
			float val = ((float) getPoint(activity, sample.getType(), i, pos)
					.getPercent()) / 100.0f;
			interpVal = val;
		}
		else if (type == 1) {
			// Linear interpolation
			temp = getProfileList(sample.getType(), i);
			// Example: points (100, 20) and (500, 60) with sample lux 300 give 200 / 400 * 40 + 20
			// = 40, so 0.4.
			float val = (sample.getLux() - temp.get(leftPos).getLux())
					/ (float) (temp.get(pos).getLux() - temp.get(
							leftPos).getLux())
					* (float) ((temp.get(pos).getPercent()) - (temp
							.get(leftPos).getPercent()));

			val += temp.get(leftPos).getPercent();
			if (val > 100.0f) { val = 100.0f; }

			interpVal = val / 100.0f;

		}
		else if (type == 0) {
			// Logarithmic interpolation
			temp = getProfileList(sample.getType(), i);

			// Avoid taking the log of zero
			double x1 = temp.get(leftPos).getLux();
			double x2 = temp.get(pos).getLux();

			// Example: points (10, 20) and (1000, 80) with sample lux 100 give (ln 100 − ln 10) /
			// (ln 1000 − ln 10) = 0.5, then 0.5 * 60 + 20 = 50, so 0.5.
			if (x1 == 0) { x1 = 0.1d; }
			if (x2 == 0) { x2 = 0.1d; }

			float val = (float) ((Math.log(sample.getLux()) - Math.log(x1))
					/ (Math.log(x2) - Math.log(x1))) * (temp.get(
							pos).getPercent() - temp.get(leftPos)
					.getPercent());

			val += temp.get(leftPos).getPercent();
			if (val > 100.0f) { val = 100.0f; }

			interpVal = val / 100.0f;

		}
		else if (type == 2) {
			// Cubic (Monotone-keeping) interpolation
			interpVal = interpolateCubic(sample, i);
		}


		// Results below -1 become -1, and positive results under the offset rise to it. With
		// offset 0.1, 0.05 becomes 0.1, while 0 and -0.3 pass unchanged.
		final float offset = settings.getOffset();

		if (interpVal < -1.0f) { interpVal = -1.0f; }
		else if (interpVal < offset && interpVal > 0.0f) { interpVal = offset; }

		return interpVal;
	}

	/**
	 * Copies every point into parallel lux and percent arrays, fits a MonotonicSpline through
	 * them, and returns its value at the sample lux divided by 100, with no cap here.
	 */
	private float interpolateCubic(LuxSample s, int i) {
		ArrayList<LuxProfilePoint> temp = getProfileList(s.getType(), i);

		float[] x = new float[temp.size()];
		float[] y = new float[temp.size()];
		
		for (int j = 0; j < temp.size(); j++) {
			x[j] = temp.get(j).getLux();
			y[j] = temp.get(j).getPercent();
		}
		
		MonotonicSpline interp = MonotonicSpline.create(x, y);
		
		return (interp.evaluate(s.getLux()) / 100f);
	}
	
	/**
	 * Replaces the list with two points, at the minimum lux and the type's maximum range. Index 1
	 * gets -30 to 40, 2 gets 50 to 100, 3 gets -30 to 15, and any other index gets the offset as a
	 * percent to 100. addPoint runs without saving so the profile is written once at the end.
	 */
	final void resetDefaults(Context activity, int t, int i) {
		getProfileList(t, i).clear();
		int minLux = 0;

		// Type 1 starts at lux 1 rather than 0.
		if (t == 1) { minLux = 1; }

		// Apply initial values
		final int maxLux = getMaxRange(t, activity.getApplicationContext());

		if (i == 3) {
			addPoint(t, i, minLux, -30, false);
			addPoint(t, i, maxLux, 15, false);
		}
		else if (i == 2) {
			addPoint(t, i, minLux, 50, false);
			addPoint(t, i, maxLux, 100, false);
		}
		else if (i == 1) {
			addPoint(t, i, minLux, -30, false);
			addPoint(t, i, maxLux, 40, false);
		}
		else {
			addPoint(t, i, minLux, Math.round(100f * settings.getOffset()), false);
			addPoint(t, i, maxLux, 100, false);
		}

		saveProfile(t, i);
	}

	final LuxProfilePoint getPoint(Context activity, int t, int i, int p) {
		final ArrayList<LuxProfilePoint> arr = getProfileList(t, i);

		// An empty profile is filled with defaults and saved before it is read; an index outside
		// the list reads point 0.
		if (arr.size() == 0) { resetDefaults(activity, t, i); }
		if (p >= arr.size() || p < 0) { p = 0; }
		return arr.get(p);
	}
	
	/**
	 * A negative i picks a slot straight from settings: light mode 1 gives slot 3 at night and 1
	 * by day, any other mode gives 2 at night and 0 by day, and type is ignored. Otherwise slot =
	 * i * 2 + type, so i = 2, type = 1 gives slot 5.
	 */
	final ArrayList<LuxProfilePoint> getProfileList(int type, int i) {
		if (i < 0) {
			final boolean lumaType = settings.getLightMode() == 1;
			if (lumaType) {
				if (settings.isNightTime()) { i = 3; }
				else {
					i = 1;
				}
			}
			else if (settings.isNightTime()) { i = 2; }
			else {
				i = 0;
			}
		}
		else { i = (i * 2) + type; }

		// Compares the entry count with the slot number, which creates the slot on first use when
		// the lower slots already exist; append places the new list under its key.
		if (profiles.size() <= i) { profiles.append(i, new ArrayList<LuxProfilePoint>()); }
		return profiles.get(i);
	}

	/**
	 * Points the shared store at this profile and returns its saveToExternal result.
	 */
	final boolean isProfileLoaded(int type, int i) {
		return getProfileFile(type, i).saveToExternal();
	}

	/**
	 * Points the shared store at this profile and returns its loadFromExternal result.
	 */
	final boolean isProfileModified(int type, int i) {
		return getProfileFile(type, i).loadFromExternal();
	}

	private void saveProfile(int type, int i) {
		getProfileFile(type, i).saveInternal();
	}

	/**
	 * Retargets and returns the single shared store, so a caller must finish with it before
	 * another profile is selected. Index -1 becomes 1 at night and 0 by day, with type taken from
	 * the argument.
	 */
	private ProfileFileStore getProfileFile(int type, int i) {
		if (i == -1) {
			if (settings.isNightTime()) { i = 1; }
			else {
				i = 0;
			}
		}

		// Index 0, or any other negative value, maps to the two base files by type. Index i above
		// 0 maps to profilesN with N = i * 2 + type, matching the names used in initProfiles.
		if (i <= 0) {
			if (type == 0) { file.setProfile(type, i, "lux_profiles.lux"); }
			else {
				file.setProfile(type, i, "luma_profiles.lux");
			}
		}
		else { file.setProfile(type, i, "profiles" + ((i * 2) + type) + ".lux"); }

		return file;
	}

	/**
	 * Type 0 gives the light sensor's maximum range, type 1 gives 255, and any other type gives
	 * -1.
	 */
	static int getMaxRange(int t, Context activity) {
		int range = -1;

		if (t == 0) {
			// Obtain light sensor max range
			try {
				final SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

				range = (int) sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT).getMaximumRange();

				// Cap very large ranges
				if (range > 20000) { range = 20000; }
			}
			catch (NullPointerException ex) {
			}
		}
		else if (t == 1) {
			// Luminance detection is used -- max 255
			range = 0xff;
		}
		return range;
	}

	/**
	 * Refuses, returning false, when one point or none is left; an index at or past the end
	 * removes point 0, then the profile is saved.
	 */
	final boolean removePoint(int t, int i, int p) {
		final ArrayList<LuxProfilePoint> arr = getProfileList(t, i);

		// Do not allow points to be removed if there is only one
		if (arr.size() > 1) {
			if (p >= arr.size()) { p = 0; }
			arr.remove(p);
			saveProfile(t, i);
			return true;
		}

		return false;
	}

	/**
	 * Removes the given instance by identity and saves the profile.
	 */
	final void removeEntry(int t, int i, LuxProfilePoint p) {
		getProfileList(t, i).remove(p);
		saveProfile(t, i);
	}
	
	/**
	 * Empties the list without saving; ProfileFileStore.load calls it before refilling a profile.
	 */
	final void clearProfile(int t, int i) {
		getProfileList(t, i).clear();
	}

}
