package com.mivivik.utils.verticalTablayout.widges

import android.content.Context
import android.graphics.Color
import android.view.Gravity

/**
 * One tab of a vertical tab strip, described by its icon and its title.
 */
class QTabView {

    /**
     * The tab's icon: an image address, where it sits against the title, and its size in pixels.
     */
    class TabIcon private constructor(builder: Builder) {
        val icon: String? = builder.iconUrl
        /**
         * The gravity defaults to Gravity.START.
         */
        val iconGravity: Int = builder.gravity
        val iconWidth: Int = builder.width
        val iconHeight: Int = builder.height

        class Builder {
            internal var iconUrl: String? = null
            internal var gravity: Int = Gravity.START
            /**
             * Width and height stay 0 unless setIconSize is called.
             */
            internal var width: Int = 0
            internal var height: Int = 0

            /**
             * Each setter returns the builder so that calls chain up to build().
             */
            fun setIcon(icon: String?): Builder {
                this.iconUrl = icon
                return this
            }

            fun setIconGravity(gravity: Int): Builder {
                this.gravity = gravity
                return this
            }

            fun setIconSize(width: Int, height: Int): Builder {
                this.width = width
                this.height = height
                return this
            }

            /**
             * build copies the builder's current values, so changing the builder afterwards leaves
             * icons built earlier as they were.
             */
            fun build(): TabIcon {
                return TabIcon(this)
            }
        }
    }

    /**
     * The tab's title: its text, text size in sp, and the colours used when the tab is selected
     * and when it is not.
     */
    class TabTitle private constructor(builder: Builder) {
        val content: String? = builder.text
        val textSize: Int = builder.size
        val colorSelected: Int = builder.selectedColor
        val colorNormal: Int = builder.normalColor

        class Builder(context: Context) {
            internal var text: String? = null
            /**
             * The defaults are 16 sp text, black when selected and gray otherwise.
             */
            internal var size: Int = 16
            internal var selectedColor: Int = Color.BLACK
            internal var normalColor: Int = Color.GRAY

            fun setContent(content: String?): Builder {
                this.text = content
                return this
            }

            fun setTextSize(size: Int): Builder {
                this.size = size
                return this
            }

            /**
             * Both colours are set together, and the selected colour comes first.
             */
            fun setTextColor(colorSelected: Int, colorNormal: Int): Builder {
                this.selectedColor = colorSelected
                this.normalColor = colorNormal
                return this
            }

            fun build(): TabTitle {
                return TabTitle(this)
            }
        }
    }
}
