package me.panpf.swsv;

/**
 * @hide
 */
public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * <p>The number of angles.
         * <p>You need to set the spacing between angles and arcs greater than the line width
         * otherwise part of the line will not show
         * <p>Must be an integer value, such as "<code>6</code>".
         */
        public static final int angleCount = 0x7f040036;

        /**
         * <p>You can set the score stroke disabled to avoid super composition.
         * <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         */
        public static final int disableScoreStroke = 0x7f04019a;

        /**
         * <p>Line hierarchy count
         * <p>You need to set the spacing between lines greater than the line width
         * otherwise part of the line will not show
         * <p>Must be an integer value, such as "<code>5</code>".
         */
        public static final int hierarchyCount = 0x7f040236;

        /**
         * <p>Line color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int lineColor = 0x7f040316;

        /**
         * <p>Line width
         * <p>You cannot set the line width too large, otherwise the line will not show part
         * <p>May be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int lineWidth = 0x7f040319;

        /**
         * <p>The maximum score
         * <p>Must be an integer value, such as "<code>100</code>".
         */
        public static final int maxScore = 0x7f040366;

        /**
         * <p>Score color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int scoreColor = 0x7f040443;

        /**
         * <p>Score stroke color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int scoreStrokeColor = 0x7f040444;

        /**
         * <p>score stroke width
         * <p>May be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int scoreStrokeWidth = 0x7f040445;

        /**
         * <p>The spacing between child.
         */
        public static final int spacing = 0x7f0404be;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#spacing}
         * attribute's value can be found in the {@link #CircularLayout} array.
         *
         * <p>The spacing between child.
         * <p>May be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         *
         * @attr description
         * @see #CircularLayout
         */
        public static final int CircularLayout_spacing = 0;

        /**
         * Attributes that can be used with a CircularLayout.
         *
         * @see #CircularLayout_spacing
         */
        public static final int[] CircularLayout = {
                0x7f0404be
        };
        /**
         * Attributes that can be used with a SpiderWebScoreView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_angleCount me.panpf.swsv:angleCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_disableScoreStroke me.panpf.swsv:disableScoreStroke}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_hierarchyCount me.panpf.swsv:hierarchyCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_lineColor me.panpf.swsv:lineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_lineWidth me.panpf.swsv:lineWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_maxScore me.panpf.swsv:maxScore}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_scoreColor me.panpf.swsv:scoreColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_scoreStrokeColor me.panpf.swsv:scoreStrokeColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #SpiderWebScoreView_scoreStrokeWidth me.panpf.swsv:scoreStrokeWidth}</code></td><td></td></tr>
         * </table>
         *
         * @see #SpiderWebScoreView_angleCount
         * @see #SpiderWebScoreView_disableScoreStroke
         * @see #SpiderWebScoreView_hierarchyCount
         * @see #SpiderWebScoreView_lineColor
         * @see #SpiderWebScoreView_lineWidth
         * @see #SpiderWebScoreView_maxScore
         * @see #SpiderWebScoreView_scoreColor
         * @see #SpiderWebScoreView_scoreStrokeColor
         * @see #SpiderWebScoreView_scoreStrokeWidth
         */
        public static final int[] SpiderWebScoreView = {
                0x7f040036, 0x7f04019a, 0x7f040236, 0x7f040316, 0x7f040319, 0x7f040366,
                0x7f040443, 0x7f040444, 0x7f040445
        };
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#angleCount}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>The number of angles.
         * <p>You need to set the spacing between angles and arcs greater than the line width
         * otherwise part of the line will not show
         * <p>Must be an integer value, such as "<code>6</code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_angleCount = 0;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#disableScoreStroke}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>You can set the score stroke disabled to avoid super composition.
         * <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_disableScoreStroke = 1;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#hierarchyCount}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>Line hierarchy count
         * <p>You need to set the spacing between lines greater than the line width
         * otherwise part of the line will not show
         * <p>Must be an integer value, such as "<code>5</code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_hierarchyCount = 2;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#lineColor}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>Line color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_lineColor = 3;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#lineWidth}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>Line width
         * <p>You cannot set the line width too large, otherwise the line will not show part
         * <p>May be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_lineWidth = 4;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#maxScore}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>The maximum score
         * <p>Must be an integer value, such as "<code>100</code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_maxScore = 5;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#scoreColor}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>Score color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_scoreColor = 6;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#scoreStrokeColor}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>Score stroke color
         * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_scoreStrokeColor = 7;
        /**
         * <p>This symbol is the offset where the {@link me.panpf.swsv.R.attr#scoreStrokeWidth}
         * attribute's value can be found in the {@link #SpiderWebScoreView} array.
         *
         * <p>score stroke width
         * <p>May be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         *
         * @attr description
         * @see #SpiderWebScoreView
         */
        public static final int SpiderWebScoreView_scoreStrokeWidth = 8;

        private styleable() {
        }
    }
}
