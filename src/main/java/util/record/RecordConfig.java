package util.record;

/**
 * What a camera recording uses: the filter drawn on every frame and the file it is written to.
 */
public class RecordConfig {
    /**
     * Each GL thread turns this into its own Filter.
     */
    public RecordFilter filter;
    public String outputPath;
}
