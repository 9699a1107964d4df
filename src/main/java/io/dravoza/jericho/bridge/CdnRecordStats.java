/*
 * Immutable public record of per-entry statistics: bandwidth, downloaded bytes, time to first
 * byte, error and success counts, error handicap values, several scores and a name. Every field is
 * fixed by the twelve-argument constructor and exposed through a matching getter, and toString
 * prints them all in declaration order. Nothing here computes the scores or checks how they relate
 * to the counts; they are carried exactly as given.
 */
package io.dravoza.jericho.bridge;

public final class CdnRecordStats {
    final double mBandwidth;

    final double mBusinessScore;

    final double mDownloadedBytes;

    /**
     * The two counts are int, while every other numeric quantity, mDownloadedBytes included, is a
     * double.
     */
    final int mErrorCount;

    final double mErrorHandicap;

    final double mErrorHandicapPower;

    final double mGlobalScore;

    /**
     * May be null; string concatenation in toString then prints the text null instead of throwing.
     */
    final String mName;

    /**
     * A boxed Double, unlike the other numeric fields, so it can be null; unboxing a null result
     * of getProbability, as in double p = stats.getProbability(), throws NullPointerException.
     */
    final Double mProbability;

    final double mQosScore;

    final int mSuccessCount;

    final double mTimeToFirstByte;

    /**
     * Twelve positional arguments, many of them adjacent doubles, so two swapped values still
     * compile; call sites must follow the declaration order exactly.
     */
    public CdnRecordStats(double mBandwidth, double mBusinessScore, double mDownloadedBytes, int mErrorCount, double mErrorHandicap, double mErrorHandicapPower, double mGlobalScore, String mName, Double mProbability, double mQosScore, int mSuccessCount, double mTimeToFirstByte) {
        this.mBandwidth = mBandwidth;
        this.mBusinessScore = mBusinessScore;
        this.mDownloadedBytes = mDownloadedBytes;
        this.mErrorCount = mErrorCount;
        this.mErrorHandicap = mErrorHandicap;
        this.mErrorHandicapPower = mErrorHandicapPower;
        this.mGlobalScore = mGlobalScore;
        this.mName = mName;
        this.mProbability = mProbability;
        this.mQosScore = mQosScore;
        this.mSuccessCount = mSuccessCount;
        this.mTimeToFirstByte = mTimeToFirstByte;
    }

    public double getBandwidth() {
        return mBandwidth;
    }

    public double getBusinessScore() {
        return mBusinessScore;
    }

    public double getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    public double getErrorHandicap() {
        return mErrorHandicap;
    }

    public double getErrorHandicapPower() {
        return mErrorHandicapPower;
    }

    public double getGlobalScore() {
        return mGlobalScore;
    }

    public String getName() {
        return mName;
    }

    public Double getProbability() {
        return mProbability;
    }

    public double getQosScore() {
        return mQosScore;
    }

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public double getTimeToFirstByte() {
        return mTimeToFirstByte;
    }

    @Override
    public String toString() {
        return "CdnRecordStats{" +
                "mBandwidth=" + mBandwidth +
                "," + "mBusinessScore=" + mBusinessScore +
                "," + "mDownloadedBytes=" + mDownloadedBytes +
                "," + "mErrorCount=" + mErrorCount +
                "," + "mErrorHandicap=" + mErrorHandicap +
                "," + "mErrorHandicapPower=" + mErrorHandicapPower +
                "," + "mGlobalScore=" + mGlobalScore +
                "," + "mName=" + mName +
                "," + "mProbability=" + mProbability +
                "," + "mQosScore=" + mQosScore +
                "," + "mSuccessCount=" + mSuccessCount +
                "," + "mTimeToFirstByte=" + mTimeToFirstByte +
        "}";
    }
}
