/*
 * Holds one drama episode as read by fastjson: title, sequence and dramaId on the bean, and
 * series-level details such as author, episode counts, play count, cover and lock state in the
 * nested TubeInfo. The static copy builds a new bean and a new TubeInfo field by field, so
 * changing the copy's tube leaves the source's tube untouched.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama.ks;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaBean {

    public String title;

    public int sequence;
    public long dramaId;

    /**
     * Read and written under the JSON key ksDPDrama; copy does not carry it over, so it is null in
     * the copy.
     */
    @JSONField(name = "ksDPDrama")
    public Object extra;

    public TubeInfo tube;

    /**
     * Copies the bean and its tube info; {@code extra} and the tube's {@code desc} are not copied.
     */
    public static DramaBean copy(DramaBean source) {
        // Dereferences source and source.tube without checks, so both must be non-null or a
        // NullPointerException is thrown.
        DramaBean out = new DramaBean();
        TubeInfo tube = new TubeInfo();

        out.title = source.title;
        out.sequence = source.sequence;
        out.dramaId = source.dramaId;

        tube.authorId = source.tube.authorId;
        tube.authorName = source.tube.authorName;
        tube.tubeId = source.tube.tubeId;
        tube.tube = source.tube.tube;
        tube.episodeNumber = source.tube.episodeNumber;
        tube.totalEpisodeCount = source.tube.totalEpisodeCount;
        tube.playCount = source.tube.playCount;
        tube.coverUrl = source.tube.coverUrl;
        tube.finished = source.tube.finished;
        tube.locked = source.tube.locked;
        tube.freeEpisodeCount = source.tube.freeEpisodeCount;
        tube.unlockEpisodeCount = source.tube.unlockEpisodeCount;

        out.tube = tube;

        return out;
    }

    public static class TubeInfo {
        @JSONField(name = "authorId")
        public String authorId;


        @JSONField(name = "authorName")
        public String authorName;

        @JSONField(name = "tubeId")
        public long tubeId;

        /**
         * The JSON key tubeName maps to the field named tube.
         */
        @JSONField(name = "tubeName")
        public String tube;

        @JSONField(name = "episodeNumber")
        public int episodeNumber;

        @JSONField(name = "totalEpisodeCount")
        public int totalEpisodeCount;

        @JSONField(name = "playCount")
        public long playCount;

        @JSONField(name = "coverUrl")
        public String coverUrl;


        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "isFinished")
        public boolean finished;

        @JSONField(name = "locked")
        public boolean locked;

        @JSONField(name = "freeEpisodeCount")
        public int freeEpisodeCount;

        @JSONField(name = "unlockEpisodeCount")
        public int unlockEpisodeCount;

    }

}
