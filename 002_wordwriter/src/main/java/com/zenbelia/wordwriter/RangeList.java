/*
 * Collects named ranges and, on load, resolves each name to start and end offsets through a
 * PropertyReader. It then drops empty ranges, sorts the rest by start, and rejects any nested or
 * partially overlapping neighbours with a DocException. The add overloads default the type to -1
 * and the reader to null. Positions are only read during load, so every range must be added before
 * load is called.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;

class RangeList {
	ArrayList ranges;

	public RangeList() {
		ranges = new ArrayList();
	}

	void add(String name) {
		add(name, -1, null);
	}

	void add(String name, int type) {
		add(name, type, null);
	}

	void add(String name, int type, DataReader reader) {
		ranges.add(new RangeEntry(name, type, reader));
	}

	void add(String name, DataReader reader) {
		add(name, -1, reader);
	}

	/**
	 * True when either range lies within the other, including ranges with equal bounds.
	 */
	private boolean overlapsNested(RangeEntry r1, RangeEntry r2) {
		return isNested(r1, r2) || isNested(r2, r1);
	}

	/**
	 * Detects ranges that cross without one containing the other; shared endpoints do not count,
	 * e.g. 0–10 and 10–20 give false.
	 */
	private boolean partiallyOverlaps(RangeEntry r1, RangeEntry r2) {
		if (r2.start < r1.start && r2.end > r1.start && r2.end < r1.end)
			return true;

		if (r1.start < r2.start && r1.end > r2.start && r1.end < r2.end)
			return true;

		return false;
	}

	private boolean isNested(RangeEntry r1, RangeEntry r2) {
		return r1.start >= r2.start && r1.end <= r2.end;
	}

	/**
	 * Removal goes through the iterator so entries can be dropped while walking the list. sort
	 * must run before checkOverlaps, which compares adjacent entries only.
	 */
	void load(PropertyReader reader) throws DocException {
		Iterator iter = ranges.iterator();
		while (iter.hasNext()) {
			RangeEntry entry = (RangeEntry) iter.next();
			entry.resolve(reader);

			if (entry.isEmpty())
				iter.remove();
		}

		sort();
		checkOverlaps();
	}

	/**
	 * Bubble sort by ascending start; entries with equal starts keep their order because
	 * startsAfter uses a strict comparison.
	 */
	void sort() {
		RangeEntry temp, r1, r2;

		for (int i = ranges.size() - 1; i > 0; i--) {
			r1 = (RangeEntry) ranges.get(0);

			for (int j = 0; j < i; j++) {
				r2 = (RangeEntry) ranges.get(j + 1);

				if (r1.startsAfter(r2)) {
					temp = r1;
					ranges.set(j, r2);
					ranges.set(j + 1, temp);
					r1 = temp;
				} else
					r1 = r2;
			}
		}
	}

	/**
	 * Walks adjacent pairs of the sorted list, so each range is checked only against its
	 * successor; a list of zero or one entries always passes.
	 */
	void checkOverlaps() throws DocException {
		RangeEntry r1 = null;
		RangeEntry r2;
		int size = ranges.size();

		if (size > 0)
			r1 = (RangeEntry) ranges.get(0);

		for (int i = 0; i < size - 1; i++) {
			r2 = (RangeEntry) ranges.get(i + 1);

			if (overlapsNested(r1, r2))
				throw new DocException(ErrorMessages.nestedRanges() + r1.name
						+ ErrorMessages.rangeSeparator() + r2.name);

			if (partiallyOverlaps(r1, r2))
				throw new DocException(ErrorMessages.overlappingRanges() + r1.name
						+ ErrorMessages.rangeSeparator() + r2.name);

			r1 = r2;
		}
	}
}
