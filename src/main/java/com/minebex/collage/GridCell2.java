/*
 * Translates a grid drawable resource id into two tables of line entries, each entry a GridCell2
 * holding two int links and a fractional position. The static getDividers method walks one long
 * if/else chain over R.drawable ids, fills two fresh lists with the matched layout's entries, and
 * returns one of them according to its boolean flag. Nothing is cached or shared between calls, so
 * every call allocates new lists and new GridCell2 objects. No setup or call order is needed
 * beyond the R.drawable constants being available.
 */
package com.minebex.collage;

import com.photoeditormaster.minebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder of three public, non-final fields, so any code holding an instance can change it.
 * Because getDividers creates new instances on every call, changing a returned entry never alters
 * what a later call returns. The class does not override equals or hashCode, so two entries with
 * identical values are still different objects under equals.
 */
public class GridCell2 {
    /**
     * The initial values on these three fields are always replaced, because the only constructor
     * assigns all of them. Across the table in getDividers both links range from -1 to 4, and no
     * code here checks a link against the size of either list, so any int is accepted.
     */
    public int firstLink = -1;
    public int secondLink = -1;
    /**
     * Every entry in the table puts this strictly between 0 and 1. Many values are float quotients
     * such as 1f/3, which is stored as 0.33333334f, so two positions that look equal in the source
     * are only equal when they round to the same float.
     */
    public float ratio = 0.5f;

    /**
     * Stores the arguments as given, with no range checks: a negative link, a link past either
     * list's end, or a ratio outside 0..1 is kept unchanged.
     */
    public GridCell2(int firstLink, int secondLink, float ratio){
        this.firstLink = firstLink;
        this.secondLink = secondLink;
        this.ratio = ratio;
    }

    /*
    Builds both line lists for the given grid drawable and returns one of them,
    chosen by the flag. Unknown grids give an empty list.
    */
    public static List<GridCell2> getDividers(int gridId, boolean horizontal){
        // Returned when the flag is false. Each call creates it anew, so callers may add to,
        // remove from or sort it without touching the table.
        List<GridCell2> list1 = new ArrayList<>();
        // Returned when the flag is true, with the same fresh-per-call rule as list1. Within each
        // list, entries keep the order of their add calls.
        List<GridCell2> list2 = new ArrayList<>();

        // Compares with == against each R.drawable field in turn, and the first matching branch
        // wins. Every id in the chain appears once, so at most one branch runs. R.drawable fields
        // can be non-final in Android library modules or with non-final resource ids, and a switch
        // on them would not compile there; the if/else form works either way.
        if (gridId == R.drawable.grid_101) {
            // grid_101 adds nothing to either list
        } else if (gridId == R.drawable.grid_201) {
            // For grid_201, a true flag yields one entry (-1, -1, 0.5) and a false flag yields an
            // empty list. grid_203 and grid_205 fill the lists identically, so the three ids give
            // equal results, entry for entry.
            list2.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_202) {
            // grid_202 mirrors grid_201: the single (-1, -1, 0.5) entry is in list1, so only a
            // false flag returns it. grid_204 and grid_206 are identical to this branch.
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_203) {
            list2.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_204) {
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_205) {
            list2.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_206) {
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_301) {
            // First branch where a link is not -1. For grid_301, a false flag returns [(-1, 0,
            // 0.5)] and a true flag returns [(-1, -1, 0.5)].
            list1.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_302) {
            // The add calls run in the opposite order from grid_301, but each list receives the
            // same entries. Only the order within a list carries through to the caller, so
            // grid_302 returns exactly what grid_301 returns for either flag.
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.5f));
        } else if (gridId == R.drawable.grid_303) {
            // grid_303 swaps grid_301's lists and puts the 0 in firstLink: a true flag gives [(0,
            // -1, 0.5)] and a false flag gives [(-1, -1, 0.5)].
            list2.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_304) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_305) {
            // 1f/3 and 2f/3 are float divisions evaluated here, giving 0.33333334f and 0.6666667f.
            // Their sum is not exactly 1, so code that adds or subtracts these positions picks up
            // float rounding. grid_307 and grid_309 repeat this branch exactly.
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_306) {
            // Mirror of grid_305, with the two thirds in list1; grid_308 and grid_310 are
            // identical to it.
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_307) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_308) {
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_309) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_310) {
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_401) {
            // Quarters are exact in binary floating point, so 0.25f, 0.5f and 0.75f carry no
            // rounding, unlike the thirds used elsewhere.
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_402) {
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_403) {
            // grid_403 returns a one-entry list for both flag values, so either call yields [(-1,
            // -1, 0.5)].
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_404) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            // Both links are set here. For grid_404, a false flag returns [(0, 1, 0.5)] and a true
            // flag returns the two thirds entries.
            list1.add(new GridCell2(0, 1, 0.5f));
        } else if (gridId == R.drawable.grid_405) {
            list2.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_406) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            // Two list1 entries share the link pair (0, -1) and differ only in ratio, 1/3 versus
            // 2/3. grid_407 below uses (-1, 0) for the same positions.
            list1.add(new GridCell2(0, -1, 1f/3));
            list1.add(new GridCell2(0, -1, 2f/3));
        } else if (gridId == R.drawable.grid_407) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, 0, 2f/3));
        } else if (gridId == R.drawable.grid_408) {
            list2.add(new GridCell2(0, -1, 1f/3));
            list2.add(new GridCell2(0, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_409) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_501) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            // grid_501 puts two list1 entries at the same ratio 0.5, told apart only by their
            // links, (-1, 0) and (1, -1). A lookup keyed by ratio alone would merge them.
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_502) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_503) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, -1, 1f/3));
            list1.add(new GridCell2(0, -1, 2f/3));
        } else if (gridId == R.drawable.grid_504) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(0, -1, 0.5f));
        } else if (gridId == R.drawable.grid_505) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(0, -1, 1f/3));
            list2.add(new GridCell2(0, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_506) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_507) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_508) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, 1, 0.5f));
        } else if (gridId == R.drawable.grid_509) {
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_510) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_511) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(1, -1, 1f/3));
            list1.add(new GridCell2(1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_512) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, 0, 2f/3));
        } else if (gridId == R.drawable.grid_513) {
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_514) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_515) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.25f));
            list1.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.75f));
        } else if (gridId == R.drawable.grid_516) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.75f));
        } else if (gridId == R.drawable.grid_517) {
            list2.add(new GridCell2(0, -1, 0.25f));
            list2.add(new GridCell2(0, -1, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_518) {
            list2.add(new GridCell2(-1, 0, 0.25f));
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(-1, 0, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_519) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(0, 1, 1f/3));
            list1.add(new GridCell2(0, 1, 2f/3));
        } else if (gridId == R.drawable.grid_520) {
            list2.add(new GridCell2(0, 1, 1f/3));
            list2.add(new GridCell2(0, 1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_521) {
            // grid_521 uses fifths, which are not exact in binary either: 0.2f is stored as about
            // 0.2000000030. grid_522 puts the same four entries in list2, and grid_1009 and
            // grid_1010 reuse them alongside a single half split.
            list1.add(new GridCell2(-1, -1, 0.2f));
            list1.add(new GridCell2(-1, -1, 0.4f));
            list1.add(new GridCell2(-1, -1, 0.6f));
            list1.add(new GridCell2(-1, -1, 0.8f));
        } else if (gridId == R.drawable.grid_522) {
            list2.add(new GridCell2(-1, -1, 0.2f));
            list2.add(new GridCell2(-1, -1, 0.4f));
            list2.add(new GridCell2(-1, -1, 0.6f));
            list2.add(new GridCell2(-1, -1, 0.8f));
        } else if (gridId == R.drawable.grid_601) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_602) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_603) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(1, -1, 1f/3));
            list1.add(new GridCell2(1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_604) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(0, 1, 0.5f));
        } else if (gridId == R.drawable.grid_605) {
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_606) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_607) {
            // The list2 entries are not in ratio order: 2/3 comes before 1/3. Code that assumes a
            // sorted list must sort it first.
            list2.add(new GridCell2(-1, 1, 2f/3));
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(0, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_608) {
            list2.add(new GridCell2(-1, 1, 1f/3));
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_609) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 1, 1f/3));
            list1.add(new GridCell2(1, -1, 1f/3));
            list1.add(new GridCell2(1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_610) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            // The second list2 entry has secondLink 2 while list2 holds only two entries. Nothing
            // here bounds links by list size, so an index-based consumer would need its own bounds
            // handling.
            list2.add(new GridCell2(-1, 2, 2f/3));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(0, -1, 1f/3));
        }
        else if (gridId == R.drawable.grid_701) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_702) {
            // grid_702 returns two entries for each flag, with links only on the list2 side: a
            // true flag gives [(0, -1, 1/3), (0, -1, 2/3)].
            list2.add(new GridCell2(0, -1, 1f/3));
            list2.add(new GridCell2(0, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_703) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_704) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, 1, 1f/3));
            list2.add(new GridCell2(0, 1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_705) {
            list2.add(new GridCell2(0, -1, 1f/3));
            // Links can sit on either side even within one list: the first list2 entry uses
            // firstLink 0, this one uses secondLink 1.
            list2.add(new GridCell2(-1, 1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_706) {
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            // grid_706 adds the list1 entries in the order 0.25, 0.5, 0.75, 0.5, with 0.25 and
            // 0.75 sharing the links (0, 1) and the two 0.5 entries differing in links.
            list1.add(new GridCell2(0, 1, 0.25f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, 1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_708) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(0, -1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_709) {
            // Ratios from two scales are interleaved in add order, 0.25, 1/3, 0.5, 2/3, 0.75, with
            // the links alternating between (0, -1) and (-1, 0). A true flag for grid_709 returns
            // all five in that order.
            list2.add(new GridCell2(0, -1, 0.25f));
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(0, -1, 0.5f));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_710) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            // Eighths are exact in float: 3f/8 is 0.375f and 6f/8 is 0.75f. grid_711 below places
            // the same two ratios in list2 instead.
            list1.add(new GridCell2(2, -1, 3f/8));
            list1.add(new GridCell2(-1, -1, 6f/8));
        } else if (gridId == R.drawable.grid_711) {
            list2.add(new GridCell2(1, -1, 3f/8));
            list2.add(new GridCell2(-1, -1, 6f/8));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_712) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.25f));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(0, -1, 0.75f));
        } else if (gridId == R.drawable.grid_713) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(0, -1, 1f/3));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 0.75f));
        } else if (gridId == R.drawable.grid_714) {
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(0, -1, 0.5f));
        }

        else if (gridId == R.drawable.grid_801) {
            // Four list1 entries at 0.5 form a chain of link pairs (-1, 0), (0, 1), (1, 2), (2,
            // -1), where each entry's secondLink equals the next entry's firstLink. grid_802 swaps
            // the two lists of this branch.
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(1, 2, 0.5f));
            list1.add(new GridCell2(2, -1, 0.5f));
        } else if (gridId == R.drawable.grid_802) {
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(1, 2, 0.5f));
            list2.add(new GridCell2(2, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_803) {
            // grid_803 fills both lists with the same three link pairs at 0.25 and 0.75, and
            // differs between the lists only at 0.5: list2 has (0, 1) and list1 has (-1, -1).
            list2.add(new GridCell2(2, -1, 0.25f));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(-1, 1, 0.75f));
            list1.add(new GridCell2(2, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 1, 0.75f));
        } else if (gridId == R.drawable.grid_804) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 2, 0.75f));
        } else if (gridId == R.drawable.grid_805) {
            list2.add(new GridCell2(2, -1, 0.25f));
            list2.add(new GridCell2(2, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(2, -1, 0.25f));
            list1.add(new GridCell2(2, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_806) {
            list2.add(new GridCell2(-1, 1, 0.25f));
            list2.add(new GridCell2(-1, 1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 1, 0.75f));
        } else if (gridId == R.drawable.grid_807) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(1, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 3f/8));
            list1.add(new GridCell2(-1, -1, 6f/8));
        } else if (gridId == R.drawable.grid_808) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_809) {
            list2.add(new GridCell2(-1, -1, 1f/3));
            list2.add(new GridCell2(-1, -1, 2f/3));
            list1.add(new GridCell2(-1, 0, 1f/3));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(-1, 0, 2f/3));
        } else if (gridId == R.drawable.grid_810) {
            list2.add(new GridCell2(-1, 0, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, 0, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            // 5f/8 is stored exactly as 0.625f; this is the only use of that ratio in the table.
            list1.add(new GridCell2(-1, -1, 5f/8));
        }

        else if (gridId == R.drawable.grid_901) {
            list2.add(new GridCell2(-1, 0, 1f/3));
            list2.add(new GridCell2(-1, 0, 2f/3));
            list2.add(new GridCell2(0, 1, 1f/3));
            list2.add(new GridCell2(0, 1, 2f/3));
            list2.add(new GridCell2(1, -1, 1f/3));
            list2.add(new GridCell2(1, -1, 2f/3));
            list1.add(new GridCell2(-1, -1, 1f/3));
            list1.add(new GridCell2(-1, -1, 2f/3));
        } else if (gridId == R.drawable.grid_902) {
            list2.add(new GridCell2(0, -1, 0.25f));
            list2.add(new GridCell2(0, -1, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_903) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            // Two list2 entries share ratio 0.75 and differ only in links, (-1, 0) and (2, -1), so
            // a true flag for grid_903 returns four entries, two of them at the same position.
            list2.add(new GridCell2(-1, 0, 0.75f));
            list2.add(new GridCell2(2, -1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, 1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.75f));
        } else if (gridId == R.drawable.grid_904) {
            list2.add(new GridCell2(-1, 1, 0.25f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            // The final list1 entry below, at 0.25, is added after the 0.75 entry, so a false flag
            // for grid_904 returns ratios 0.25, 0.5, 0.75, 0.25 in that order.
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(2, -1, 0.75f));
            list1.add(new GridCell2(2, -1, 0.25f));
        } else if (gridId == R.drawable.grid_905) {
            list2.add(new GridCell2(-1, 1, 0.25f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            // grid_905 matches grid_904 in every entry except this one, where the link pair is (1,
            // 2) rather than (2, -1).
            list1.add(new GridCell2(1, 2, 0.75f));
            list1.add(new GridCell2(2, -1, 0.25f));
        } else if (gridId == R.drawable.grid_906) {
            list2.add(new GridCell2(1, -1, 3f/8));
            list2.add(new GridCell2(-1, -1, 6f/8));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_907) {
            list2.add(new GridCell2(-1, 0, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(2, -1, 0.75f));
            list2.add(new GridCell2(2, -1, 0.25f));
            list1.add(new GridCell2(-1, 1, 0.25f));
            list1.add(new GridCell2(1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_908) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(0, -1, 0.25f));
            list1.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.75f));
        } else if (gridId == R.drawable.grid_909) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, 1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.75f));
        }

        else if (gridId == R.drawable.grid_1001) {
            // grid_1001 and grid_1003 hold the same entries with the lists swapped, so
            // getDividers(grid_1001, false) and getDividers(grid_1003, true) return equal
            // contents.
            list2.add(new GridCell2(-1, 0, 0.5f));
            list2.add(new GridCell2(0, -1, 0.25f));
            list2.add(new GridCell2(0, -1, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            // Four list1 entries at 0.75 chain their links from -1 through 1, 2 and 3 back to -1;
            // with the 0.5 entry, a false flag returns five entries.
            list1.add(new GridCell2(-1, 1, 0.75f));
            list1.add(new GridCell2(1, 2, 0.75f));
            list1.add(new GridCell2(2, 3, 0.75f));
            list1.add(new GridCell2(3, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1002) {
            // Link value 4 is the largest in the table. grid_1004 holds these same entries with
            // the two lists swapped.
            list2.add(new GridCell2(-1, 4, 0.25f));
            list2.add(new GridCell2(-1, 4, 0.5f));
            list2.add(new GridCell2(-1, 4, 0.75f));
            list2.add(new GridCell2(4, -1, 0.5f));
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(0, 1, 0.25f));
            list1.add(new GridCell2(1, 2, 0.25f));
            list1.add(new GridCell2(2, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_1003) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, 1, 0.75f));
            list2.add(new GridCell2(1, 2, 0.75f));
            list2.add(new GridCell2(2, 3, 0.75f));
            list2.add(new GridCell2(3, -1, 0.75f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(0, -1, 0.25f));
            list1.add(new GridCell2(0, -1, 0.5f));
            list1.add(new GridCell2(0, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1004) {
            list2.add(new GridCell2(-1, 0, 0.25f));
            list2.add(new GridCell2(0, 1, 0.25f));
            list2.add(new GridCell2(1, 2, 0.25f));
            list2.add(new GridCell2(2, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 4, 0.25f));
            list1.add(new GridCell2(-1, 4, 0.5f));
            list1.add(new GridCell2(-1, 4, 0.75f));
            list1.add(new GridCell2(4, -1, 0.5f));
        } else if (gridId == R.drawable.grid_1005) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(-1, 2, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 2, 0.75f));
        } else if (gridId == R.drawable.grid_1006) {
            // grid_1006 adds the list2 entries in the order 0.25, 0.5, 0.75, with the links (0, 2)
            // shared by the first and last entries; list1 puts (0, 2) on the middle entry instead.
            list2.add(new GridCell2(0, 2, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(0, 2, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(0, 2, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1007) {
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(0, 1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1008) {
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(0, 1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1009) {
            list2.add(new GridCell2(-1, -1, 0.2f));
            list2.add(new GridCell2(-1, -1, 0.4f));
            list2.add(new GridCell2(-1, -1, 0.6f));
            list2.add(new GridCell2(-1, -1, 0.8f));
            list1.add(new GridCell2(-1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_1010) {
            list2.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.2f));
            list1.add(new GridCell2(-1, -1, 0.4f));
            list1.add(new GridCell2(-1, -1, 0.6f));
            list1.add(new GridCell2(-1, -1, 0.8f));
        }

        else if (gridId == R.drawable.grid_1101) {
            list2.add(new GridCell2(2, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(0, -1, 0.75f));
            list1.add(new GridCell2(0, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1102) {
            list2.add(new GridCell2(1, -1, 0.25f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(2, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
        } else if (gridId == R.drawable.grid_1103) {
            list2.add(new GridCell2(-1, 3, 0.25f));
            list2.add(new GridCell2(0, 3, 0.5f));
            list2.add(new GridCell2(-1, 3, 0.75f));
            // Sixths and twelfths are float quotients: 1f/6 is 0.16666667f and 5f/12 is
            // 0.41666666f. 2f/6 and 8f/12 round to exactly the same floats as 1f/3 and 2f/3, since
            // each is the correctly rounded value of one fraction.
            list1.add(new GridCell2(0, 2, 1f/6));
            list1.add(new GridCell2(-1, 0, 2f/6));
            list1.add(new GridCell2(0, 2, 5f/12));
            list1.add(new GridCell2(-1, -1, 8f/12));
            // This second 1/6 entry comes last, after 8/12, so list1 for grid_1103 is not in ratio
            // order and holds two entries at 1/6 with different links.
            list1.add(new GridCell2(2, -1, 1f/6));
        } else if (gridId == R.drawable.grid_1104) {
            list2.add(new GridCell2(-1, 0, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.5f));
            list2.add(new GridCell2(-1, 1, 0.75f));
            // This list2 entry at 0.25 is added after the 0.75 one, so a true flag for grid_1104
            // returns ratios 0.25, 0.5, 0.75, 0.25.
            list2.add(new GridCell2(1, 2, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, 1, 0.75f));
        } else if (gridId == R.drawable.grid_1105) {
            list2.add(new GridCell2(-1, -1, 0.25f));
            list2.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(-1, -1, 0.25f));
            list1.add(new GridCell2(-1, 0, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
            list1.add(new GridCell2(1, -1, 0.5f));
        } else if (gridId == R.drawable.grid_1106) {
            list2.add(new GridCell2(-1, 1, 0.25f));
            list2.add(new GridCell2(1, -1, 0.5f));
            list2.add(new GridCell2(-1, 1, 0.75f));
            // grid_1106 gives list2 five entries, at 0.25 and 0.75 twice each with differing
            // links, plus one at 0.5. A true flag returns them in the order 0.25, 0.5, 0.75, 0.25,
            // 0.75.
            list2.add(new GridCell2(2, -1, 0.25f));
            list2.add(new GridCell2(2, -1, 0.75f));
            list1.add(new GridCell2(-1, 0, 0.25f));
            list1.add(new GridCell2(-1, -1, 0.5f));
            list1.add(new GridCell2(-1, -1, 0.75f));
            // Last branch of the chain. An id matching none of the branches leaves both lists
            // empty, and the empty list for the requested flag is returned as-is.
            list1.add(new GridCell2(2, -1, 0.25f));
        }

        // list2 holds the dividers placed across the width (GridCell's left and right sides) and
        // list1 those placed across the height. Callers depend on this mapping, and swapping it
        // would turn every grid's lines the other way.
        if (horizontal)
            return list2;
        // Returns list1 when horizontal is false. It may be empty, for example for grid_101 or an
        // unmatched id, but it is never null.
        return list1;
    }
}
