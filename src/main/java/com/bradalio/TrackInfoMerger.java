/*
 * Checks whether a list of mp4parser tracks share compatible sample descriptions, and reports why
 * they do not. mergeTracks seeds an accumulated SampleDescriptionBox with the first track's first
 * sample entry. It then folds each later track in with mergeSampleDescriptions, which accepts
 * byte-identical descriptions as they are. Otherwise that method rebuilds one entry field by field
 * through mergeTrack, mergeVideoTrack or mergeAudioTrack, and through mergeEsDescriptors for
 * differing ES descriptor children. A failing check writes a short reason into mismatchReason and
 * returns null up the chain, where a description of both entries is appended. Merging edits
 * descriptor objects that belong to the tracks passed in.
 */
package com.bradalio;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.SampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.boxes.mp4.AbstractDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BaseDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.utils.Logger;

public class TrackInfoMerger
{
    /**
     * Shared across calls on this instance: the checks overwrite it, mergeSampleDescriptions
     * appends to it, and nothing resets it, so only a fresh instance reports an empty string after
     * a clean merge.
     */
    private String mismatchReason = "";

    /**
     * Returns the mismatch text, which is empty for a fresh instance when every track merges,
     * including for an empty or one-track list. The first failing track ends the loop. Example
     * failure text: "Height differs", then a newline and the Can't merge description of both
     * visual entries.
     */
    public String mergeTracks(List<Track> tracks)
    {
        SampleDescriptionBox mergedBox = null;

        for(Track track : tracks)
        {
            if(mergedBox == null)
            {
               mergedBox = new SampleDescriptionBox();
                // Only the first sample entry of the first track is kept; later tracks are
                // compared against and merged into this entry.
                mergedBox.addBox(track.getSampleDescriptionBox().getBoxes(SampleEntry.class).get(0));
            }
            else
            {
                // Returns the same accumulated box, possibly with its entry replaced, or null at
                // the first incompatibility.
                mergedBox = mergeSampleDescriptions(mergedBox, track.getSampleDescriptionBox());

                if(mergedBox == null)
                {
                    return mismatchReason;
                }
            }
        }

        return mismatchReason;
    }

    private SampleDescriptionBox mergeSampleDescriptions(SampleDescriptionBox first, SampleDescriptionBox second)
    {
        //check if the movies can be merged
        SampleEntry mergedSampleEntry = null;

        // Both boxes are serialised into memory so the whole descriptions can be compared byte for
        // byte.
        ByteArrayOutputStream firstOut = new ByteArrayOutputStream();
        ByteArrayOutputStream secondOut = new ByteArrayOutputStream();
        WritableByteChannel firstChannel = Channels.newChannel(firstOut);
        WritableByteChannel secondChannel = Channels.newChannel(secondOut);
        try
        {
            first.getBox(firstChannel);
            second.getBox(secondChannel);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A serialisation failure returns null without adding anything to mismatchReason.
            return null;
        }
        byte[] firstData = firstOut.toByteArray();
        byte[] secondData = secondOut.toByteArray();

        // Identical bytes mean nothing needs merging, and first is returned as it is.
        if(!Arrays.equals(secondData, firstData))
        {


            // Only the first sample entry on each side is merged; further entries in second are
            // not examined.
            SampleEntry firstEntry = first.getBoxes(SampleEntry.class).get(0);
            SampleEntry secondEntry = second.getBoxes(SampleEntry.class).get(0);
            mergedSampleEntry = mergeTrack(firstEntry, secondEntry);

            if(mergedSampleEntry == null)
            { //save information to report back
                // The specific reason set by the failing check comes first, then a newline and a
                // description of both entries. For entries that are not both visual or both audio,
                // that description is empty.
                this.mismatchReason = this.mismatchReason + "\n" + describeMergeFailure(firstEntry, secondEntry);
                return null;
            }
            else
            {
                // After this the accumulated box holds just the merged entry, and later tracks are
                // compared against it.
                first.setBoxes(Collections.singletonList(mergedSampleEntry));
            }
        }

        return first;
    }

    private SampleEntry mergeTrack(SampleEntry first, SampleEntry second)
    {
        SampleEntry sampleEntry = null;
        // Entries are first matched by their four-character box type. Same-type entries that are
        // not both visual or both audio give null without setting a reason.
        if(!first.getType().equals(second.getType()))
        {
            this.mismatchReason = "Type differs: " + first.getType() + " differ with " + second.getType();
            return null;
        }
        if(first instanceof VisualSampleEntry && second instanceof VisualSampleEntry)
        {
            sampleEntry = mergeVideoTrack((VisualSampleEntry)first, (VisualSampleEntry)second);
        }
        else if(first instanceof AudioSampleEntry && second instanceof AudioSampleEntry)
        {
            sampleEntry = mergeAudioTrack((AudioSampleEntry)first, (AudioSampleEntry)second);

        }
        return sampleEntry;
    }

    /**
     * Returns an empty string unless both entries are visual or both are audio.
     */
    private String describeMergeFailure(SampleEntry first, SampleEntry second)
    {
        String description = "";
        if(first instanceof VisualSampleEntry && second instanceof VisualSampleEntry)
        {
            description = describeVideoConflict((VisualSampleEntry)first, (VisualSampleEntry)second);
        }
        else if(first instanceof AudioSampleEntry && second instanceof AudioSampleEntry)
        {
            description = describeAudioConflict((AudioSampleEntry)first, (AudioSampleEntry)second);

        }
        return description;
    }

    private String describeAudioConflict(AudioSampleEntry first, AudioSampleEntry second)
    {
        StringBuilder info = new StringBuilder();

        info.append("Can't merge ").append(this.describeAudio(first));
        info.append("\nand ").append(this.describeAudio(second));

        return info.toString();
    }

    private String describeVideoConflict(VisualSampleEntry first, VisualSampleEntry second)
    {
        StringBuilder info = new StringBuilder();

        info.append("Can't merge ").append(this.describeVideo(first));
        info.append("\nand ").append(this.describeVideo(second));

        return info.toString();
    }

    /**
     * Lists the visual fields that mergeVideoTrack compares, for use only in failure text.
     */
    private String describeVideo(VisualSampleEntry v)
    {
        StringBuilder info = new StringBuilder("Visual");

        info.append(" Depth=").append(v.getDepth()).append(",");
        info.append("Frame Count=").append(v.getFrameCount()).append(",");
        info.append("Height=").append(v.getHeight()).append(",");
        info.append("Width=").append(v.getWidth()).append(",");
        info.append("Horizontal Resolution=").append(v.getHorizresolution()).append(",");
        info.append("Vertical Resolution=").append(v.getVertresolution());

        return info.toString();
    }

    /**
     * Builds a new entry of first's type, copying each visual field only after checking that it is
     * equal in both; the first differing field sets a reason and returns null. The compressor name
     * is copied from first without comparison.
     */
    private VisualSampleEntry mergeVideoTrack(VisualSampleEntry first, VisualSampleEntry second)
    {
        VisualSampleEntry mergedEntry = new VisualSampleEntry(first.getType());

        if(first.getHorizresolution() != second.getHorizresolution())
        {
            this.mismatchReason = "Horizontal Resolution differs:" + first.getHorizresolution() + " differ with " + second.getHorizresolution();
            return null;
        }
        mergedEntry.setHorizresolution(first.getHorizresolution());
        mergedEntry.setCompressorname(first.getCompressorname());

        if(first.getDepth() != second.getDepth())
        {
            this.mismatchReason = "Depth differs";
            return null;
        }
        mergedEntry.setDepth(first.getDepth());

        if(first.getFrameCount() != second.getFrameCount())
        {
            this.mismatchReason = "Frame count differs";
            return null;
        }
        mergedEntry.setFrameCount(first.getFrameCount());

        if(first.getHeight() != second.getHeight())
        {
            this.mismatchReason = "Height differs";
            return null;
        }
        mergedEntry.setHeight(first.getHeight());

        if(first.getWidth() != second.getWidth())
        {
            this.mismatchReason = "Width differs";
            return null;
        }
        mergedEntry.setWidth(first.getWidth());

        if(first.getVertresolution() != second.getVertresolution())
        {
            this.mismatchReason = "Vertical resolution differs";
            return null;
        }
        mergedEntry.setVertresolution(first.getVertresolution());

        if(first.getHorizresolution() != second.getHorizresolution())
        {
            this.mismatchReason = "Horizontal resolution differs";
            return null;
        }
        mergedEntry.setHorizresolution(first.getHorizresolution());
        int count = 0;
        List<Box> firstBoxes = first.getBoxes();
        List<Box> secondBoxes = second.getBoxes();
        // Child boxes are paired by position, and only when both entries have the same number of
        // them. With different counts, the merged entry is returned with no child boxes at all.
        if(firstBoxes.size() == secondBoxes.size())
        {
            for(Box firstBox: firstBoxes)
            {
                Box secondBox = secondBoxes.get(count++);
                ByteArrayOutputStream firstOut = new ByteArrayOutputStream();
                ByteArrayOutputStream secondOut = new ByteArrayOutputStream();
                WritableByteChannel firstChannel = Channels.newChannel(firstOut);
                WritableByteChannel secondChannel = Channels.newChannel(secondOut);
                try
                {
                    firstBox.getBox(firstChannel);
                    secondBox.getBox(secondChannel);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
                byte[] firstData = firstOut.toByteArray();
                byte[] secondData = secondOut.toByteArray();

                // Byte-identical children are copied as they are. Differing descriptor boxes are
                // merged into the box from first, or make the entries unmergeable when their
                // descriptors cannot be merged. Any other differing child is left out of the
                // merged entry.
                if(Arrays.equals(firstData, secondData))
                {
                    mergedEntry.addBox(firstBox);
                }
                else if(firstBox instanceof AbstractDescriptorBox && secondBox instanceof AbstractDescriptorBox)
                {
                    AbstractDescriptorBox firstDescriptorBox = (AbstractDescriptorBox)firstBox;
                    AbstractDescriptorBox secondDescriptorBox = (AbstractDescriptorBox)secondBox;
                    // getDescriptor yields a base descriptor; mergeEsDescriptors returns null for
                    // anything that is not an ES descriptor.
                    ESDescriptor mergedDescriptor = mergeEsDescriptors(firstDescriptorBox.getDescriptor(), secondDescriptorBox.getDescriptor());
                    if(mergedDescriptor == null)
                    {
                        this.mismatchReason = "Descriptors differ";
                        return null;
                    }
                    // The merged descriptor is written back into first's own child box, and that
                    // box object is placed in the merged entry rather than a copy.
                    firstDescriptorBox.setDescriptor(mergedDescriptor);
                    mergedEntry.addBox(firstBox);
                }
            }
        }

        return mergedEntry;
    }

    private String describeAudio(AudioSampleEntry a)
    {
        StringBuilder info = new StringBuilder("Audio");

        info.append(" Bytes Per Frame=").append(a.getBytesPerFrame()).append(",");
        info.append("Bytes Per Sample=").append(a.getBytesPerSample()).append(",");
        info.append("Bytes Per Packet=").append(a.getBytesPerPacket()).append(",");
        info.append("Packet Size=").append(a.getPacketSize()).append(",");
        info.append("Sound Version=").append(a.getSoundVersion()).append(",");
        info.append("Channel Count=").append(a.getChannelCount()).append(",");
        info.append("Sample Rate=").append(a.getSampleRate()).append(",");
        info.append("Sample Size=").append(a.getSampleSize()).append(",");
        info.append("Samples Per Packet=").append(a.getSamplesPerPacket()).append(",");
        info.append("Compression Id=").append(a.getCompressionId());

        return info.toString();
    }

    private AudioSampleEntry mergeAudioTrack(AudioSampleEntry first, AudioSampleEntry second)
    {
        // Uses second's type, which equals first's because mergeTrack already compared them.
        AudioSampleEntry mergedEntry = new AudioSampleEntry(second.getType());

        if(first.getBytesPerFrame() != second.getBytesPerFrame())
        {
            this.mismatchReason = "Audio BytesPerFrame differ";
            return null;
        }
        mergedEntry.setBytesPerFrame(first.getBytesPerFrame());


        if(first.getBytesPerPacket() != second.getBytesPerPacket())
        {
            this.mismatchReason = "Audio BytesPerPacket differ";
            return null;
        }
        mergedEntry.setBytesPerPacket(first.getBytesPerPacket());

        if(first.getBytesPerSample() != second.getBytesPerSample())
        {
            this.mismatchReason = "Audio BytesPerSample differ";
            return null;
        }
        mergedEntry.setBytesPerSample(first.getBytesPerSample());

        if(first.getChannelCount() != second.getChannelCount())
        {
            this.mismatchReason = "Audio channel count differ";
            return null;
        }
        mergedEntry.setChannelCount(first.getChannelCount());

        if(first.getPacketSize() != second.getPacketSize())
        {
            this.mismatchReason = "Audio Packet Size differ";
            return null;
        }
        mergedEntry.setPacketSize(first.getPacketSize());

        if(first.getCompressionId() != second.getCompressionId())
        {
            this.mismatchReason = "Audio compression differ";
            return null;
        }
        mergedEntry.setCompressionId(first.getCompressionId());

        if(first.getSampleRate() != second.getSampleRate())
        {
            this.mismatchReason = "Audio Sample Rate differ";
            return null;
        }
        mergedEntry.setSampleRate(first.getSampleRate());

        if(first.getSampleSize() != second.getSampleSize())
        {
            this.mismatchReason = "Audio Sample Size differ";
            return null;
        }
        mergedEntry.setSampleSize(first.getSampleSize());

        if(first.getSamplesPerPacket() != second.getSamplesPerPacket())
        {
            this.mismatchReason = "Audio Samples Per Packet differ";
            return null;
        }
        mergedEntry.setSamplesPerPacket(first.getSamplesPerPacket());

        if(first.getSoundVersion() != second.getSoundVersion())
        {
            this.mismatchReason = "Audio Sound Version differ";
            return null;
        }
        mergedEntry.setSoundVersion(first.getSoundVersion());

        // Compares the version-2 data arrays by content; two null arrays count as equal.
        if(!Arrays.equals(first.getSoundVersion2Data(), second.getSoundVersion2Data()))
        {
            this.mismatchReason = "Audio Sound Version2 Data differ";
            return null;
        }
        mergedEntry.setSoundVersion2Data(first.getSoundVersion2Data());

        int count = 0;
        List<Box> firstBoxes = first.getBoxes();
        List<Box> secondBoxes = second.getBoxes();
        // Same pairing rule as for video: a differing child count leaves the merged entry without
        // children.
        if(firstBoxes.size() == secondBoxes.size())
        {
            for(Box firstBox: firstBoxes)
            {
                Box secondBox = secondBoxes.get(count++);
                ByteArrayOutputStream firstOut = new ByteArrayOutputStream();
                ByteArrayOutputStream secondOut = new ByteArrayOutputStream();
                WritableByteChannel firstChannel = Channels.newChannel(firstOut);
                WritableByteChannel secondChannel = Channels.newChannel(secondOut);
                try
                {
                    firstBox.getBox(firstChannel);
                    secondBox.getBox(secondChannel);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return null;
                }
                byte[] firstData = firstOut.toByteArray();
                byte[] secondData = secondOut.toByteArray();

                if(Arrays.equals(firstData, secondData))
                {
                    mergedEntry.addBox(firstBox);
                }
                else if("esds".equals(firstBox.getType()) && "esds".equals(secondBox.getType()))
                {
                    // These casts rely on the esds type check above.
                    ESDescriptorBox firstDescriptorBox = (ESDescriptorBox)firstBox;
                    ESDescriptorBox secondDescriptorBox = (ESDescriptorBox)secondBox;
                    ESDescriptor mergedDescriptor = mergeEsDescriptors(firstDescriptorBox.getEsDescriptor(), secondDescriptorBox.getEsDescriptor());
                    if(mergedDescriptor == null)
                    {
                        this.mismatchReason = "Audio descriptors differ";
                        return null;
                    }
                    firstDescriptorBox.setDescriptor(mergedDescriptor);
                    mergedEntry.addBox(firstBox);
                }
            }
        }

        return mergedEntry;
    }



    /**
     * Returns first's descriptor, edited in place, when the two ES descriptors can stand for one
     * stream, or null otherwise. Identity fields and flags must match exactly, while the decoder
     * config allows differing bit rates.
     */
    private ESDescriptor mergeEsDescriptors(BaseDescriptor firstDesc, BaseDescriptor secondDesc)
    {
        if(!(firstDesc instanceof ESDescriptor) || !(secondDesc instanceof ESDescriptor))
        {
            Logger.log("I can only merge ESDescriptors");
            return null;
        }

        ESDescriptor firstEsDescriptor = (ESDescriptor)firstDesc;
        ESDescriptor secondEsDescriptor = (ESDescriptor)secondDesc;

        if(firstEsDescriptor.getURLFlag() != secondEsDescriptor.getURLFlag())
        {
            return null;
        }
        firstEsDescriptor.getURLLength();
        secondEsDescriptor.getURLLength();

        if(firstEsDescriptor.getDependsOnEsId() != secondEsDescriptor.getDependsOnEsId())
        {
            return null;
        }
        if(firstEsDescriptor.getEsId() != secondEsDescriptor.getEsId())
        {
            return null;
        }
        if(firstEsDescriptor.getoCREsId() != secondEsDescriptor.getoCREsId())
        {
            return null;
        }
        if(firstEsDescriptor.getoCRstreamFlag() != secondEsDescriptor.getoCRstreamFlag())
        {
            return null;
        }
        if(firstEsDescriptor.getRemoteODFlag() != secondEsDescriptor.getRemoteODFlag())
        {
            return null;
        }
        if(firstEsDescriptor.getStreamDependenceFlag() != secondEsDescriptor.getStreamDependenceFlag())
        {
            return null;
        }
        firstEsDescriptor.getStreamPriority();
        secondEsDescriptor.getStreamPriority();

        // URL strings must both be null or be equal.
        if(firstEsDescriptor.getURLString() != null)
        {
            if(!firstEsDescriptor.getURLString().equals(secondEsDescriptor.getURLString()))
            {
                return null;
            }
        }
        else if(secondEsDescriptor.getURLString() != null)
        {
            return null;
        }

        // The decoder block runs only when the two decoder configs are not equal, with two nulls
        // counting as equal. A null config on just one side cannot be merged.
        if(firstEsDescriptor.getDecoderConfigDescriptor() != null ? !firstEsDescriptor.getDecoderConfigDescriptor().equals(secondEsDescriptor.getDecoderConfigDescriptor()) : secondEsDescriptor.getDecoderConfigDescriptor() != null)
        {
            DecoderConfigDescriptor firstDecConfig = firstEsDescriptor.getDecoderConfigDescriptor();
            DecoderConfigDescriptor secondDecConfig = secondEsDescriptor.getDecoderConfigDescriptor();
            if(firstDecConfig == null || secondDecConfig == null)
            {
                return null;
            }

            // Audio specific info is compared only when both sides have it, so a missing value on
            // either side is accepted.
            if(firstDecConfig.getAudioSpecificInfo() != null && secondDecConfig.getAudioSpecificInfo() != null && !firstDecConfig.getAudioSpecificInfo().equals(secondDecConfig.getAudioSpecificInfo()))
            {
                return null;
            }
            // The bit-rate updates below are written into first's decoder config before the
            // remaining checks run, so they stay even when a later check returns null.
            if(firstDecConfig.getAvgBitRate() != secondDecConfig.getAvgBitRate())
            {
                // Differing average bit rates become their integer mean, e.g. 128000 and 96001
                // give 112000.
                firstDecConfig.setAvgBitRate((firstDecConfig.getAvgBitRate() + secondDecConfig.getAvgBitRate()) / 2);
            }
            firstDecConfig.getBufferSizeDB();
            secondDecConfig.getBufferSizeDB();

            // Here null matches only null, as in the other-descriptor and SL config checks below.
            if(firstDecConfig.getDecoderSpecificInfo() != null)
            {
                if(!firstDecConfig.getDecoderSpecificInfo().equals(secondDecConfig.getDecoderSpecificInfo()))
                {
                    return null;
                }
            }
            else if(secondDecConfig.getDecoderSpecificInfo() != null)
            {
                return null;
            }
            if(firstDecConfig.getMaxBitRate() != secondDecConfig.getMaxBitRate())
            {
                // Differing maximum bit rates keep the larger one, e.g. 192000 and 256000 give
                // 256000.
                firstDecConfig.setMaxBitRate(Math.max(firstDecConfig.getMaxBitRate(), secondDecConfig.getMaxBitRate()));
            }
            if(!firstDecConfig.getProfileLevelIndicationDescriptors().equals(secondDecConfig.getProfileLevelIndicationDescriptors()))
            {
                return null;
            }
            if(firstDecConfig.getObjectTypeIndication() != secondDecConfig.getObjectTypeIndication())
            {
                return null;
            }
            if(firstDecConfig.getStreamType() != secondDecConfig.getStreamType())
            {
                return null;
            }
            if(firstDecConfig.getUpStream() != secondDecConfig.getUpStream())
            {
                return null;
            }
        }

        // Other descriptors and the SL config must each be null on both sides or be equal.
        if(firstEsDescriptor.getOtherDescriptors() != null)
        {
            if(!firstEsDescriptor.getOtherDescriptors().equals(secondEsDescriptor.getOtherDescriptors()))
            {
                return null;
            }
        }
        else if(secondEsDescriptor.getOtherDescriptors() != null )
        {
            return null;
        }
        if(firstEsDescriptor.getSlConfigDescriptor() != null)
        {
            if(!firstEsDescriptor.getSlConfigDescriptor().equals(secondEsDescriptor.getSlConfigDescriptor()))
            {
                return null;
            }
        }
        else if(secondEsDescriptor.getSlConfigDescriptor() != null)
        {
            return null;
        }
        // This is first's own descriptor object, so the caller's setDescriptor puts back the same
        // instance with any bit-rate edits applied.
        return firstEsDescriptor;
    }
}
