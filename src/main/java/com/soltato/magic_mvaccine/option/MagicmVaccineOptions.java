/*
 * Immutable option set made by the nested Builder. The scan level and the real-time flag are
 * required by the Builder constructor, and the other six flags stay false unless set. Each setter
 * returns the builder for chaining. build copies every field into a new options object, so
 * changing the builder later does not alter an object already built.
 */
package com.soltato.magic_mvaccine.option;

/**
 * Options of one vaccine session. Scan levels: 102 rooting check, 104 malware scan, 110 both.
 */
public class MagicmVaccineOptions {
    /**
     * Any int is accepted. VaccineFactory acts only on 102, 104 and 110, so any other level runs
     * the pattern update and nothing more.
     */
    private final int scanLevel;
    private final boolean useRealTimeScan;
    /**
     * When true, VaccineFactory skips its own malware scan at levels 104 and 110.
     */
    private final boolean useIntro;
    private final boolean useNotification;
    private final boolean useProgressBar;
    /**
     * When true, a failed pattern update is reported through the listener before the session
     * continues.
     */
    private final boolean passUpdateResult;
    private final boolean useResultUI;
    private final boolean app2App;

    private MagicmVaccineOptions(Builder builder) {
        this.scanLevel = builder.scanLevel;
        this.useRealTimeScan = builder.useRealTimeScan;
        this.useIntro = builder.useIntro;
        this.useNotification = builder.useNotification;
        this.useProgressBar = builder.useProgressBar;
        this.passUpdateResult = builder.passUpdateResult;
        this.useResultUI = builder.useResultUI;
        this.app2App = builder.app2App;
    }

    public int getScanLevel() {
        return scanLevel;
    }

    public boolean isUseRealTimeScan() {
        return useRealTimeScan;
    }

    public boolean isUseIntro() {
        return useIntro;
    }

    public boolean isUseNotification() {
        return useNotification;
    }

    public boolean isUseProgressBar() {
        return useProgressBar;
    }

    public boolean isPassUpdateResult() {
        return passUpdateResult;
    }

    public boolean isUseResultUI() {
        return useResultUI;
    }

    public boolean isApp2App() {
        return app2App;
    }

    public static class Builder {
        private final int scanLevel;
        private final boolean useRealTimeScan;
        private boolean useIntro;
        private boolean useNotification;
        private boolean useProgressBar;
        private boolean passUpdateResult;
        private boolean useResultUI;
        private boolean app2App;

        /**
         * Only these two values must be given up front; they are final in both the builder and the
         * options.
         */
        public Builder(int scanLevel, boolean useRealTimeScan) {
            this.scanLevel = scanLevel;
            this.useRealTimeScan = useRealTimeScan;
        }

        public Builder setUseIntro(boolean useIntro) {
            this.useIntro = useIntro;
            return this;
        }

        public Builder setUseNotification(boolean useNotification) {
            this.useNotification = useNotification;
            return this;
        }

        public Builder setUseProgressBar(boolean useProgressBar) {
            this.useProgressBar = useProgressBar;
            return this;
        }

        public Builder setPassUpdateResult(boolean passUpdateResult) {
            this.passUpdateResult = passUpdateResult;
            return this;
        }

        public Builder setUseResultUI(boolean useResultUI) {
            this.useResultUI = useResultUI;
            return this;
        }

        public Builder setApp2App(boolean app2App) {
            this.app2App = app2App;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current values, so one builder
         * can produce several variants.
         */
        public MagicmVaccineOptions build() {
            return new MagicmVaccineOptions(this);
        }
    }
}
