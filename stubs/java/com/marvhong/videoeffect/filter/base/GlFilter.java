// Stand-in for the com.marvhong.videoeffect video-effect library (published nowhere): a GL shader
// filter there. Here it only names the chosen type; no filter is applied.
package com.marvhong.videoeffect.filter.base;

import com.marvhong.videoeffect.helper.MagicFilterType;

public class GlFilter {
    private final MagicFilterType type;

    public GlFilter(MagicFilterType type) {
        this.type = type;
    }

    public MagicFilterType getType() {
        return type;
    }
}
