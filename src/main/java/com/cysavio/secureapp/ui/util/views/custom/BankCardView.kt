/*
 * Draws a bank card entirely in onDraw, from XML attributes read once in init plus a few setters.
 * Each draw computes cardRect, which is the view inset by borderWidth and shifted up and left by
 * the shadow insets. It then paints layers in order: fill, tiled shirt clipped to the rounded
 * corners, highlight band, cached glare bitmap, bank name, chip, expiration-warning tab, payment
 * logo and finally the border. Most positions are ratios of cardRect, except the payment logo,
 * whose ratios are of the whole view. Setters change one field and invalidate, mostly only when
 * the value differs.
 */
package com.cysavio.secureapp.ui.util.views.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.core.content.res.use
import com.cysavio.secureapp.R
import unnamed.TiledBitmapDrawable
import unnamed.g5

class BankCardView : View {

    @ColorInt
    private var cardColor = 0

    /**
     * Corner radius shared by the card fill, the shirt clip and the border.
     */
    @Dimension
    private var cornerRadius = 0f


    /**
     * Insets the card rectangle on every side; the border outline is drawn only when this is above
     * zero.
     */
    @Dimension
    private var borderWidth = 0f

    /**
     * Shifts the card fill and everything on it left by this much (and up by shadowInsetY), while
     * the border is drawn back at the unshifted position.
     */
    @Dimension
    private var shadowInsetX = 0f

    @Dimension
    private var shadowInsetY = 0f


    /**
     * Used only for the blurred copy of the glare circle in createGlareBitmap.
     */
    @ColorInt
    private var shadowColor = 0

    /**
     * Blur radius of that glare shadow; zero or below skips the shadow.
     */
    @Dimension
    private var shadowBlur = 0f

    /**
     * Offset of the glare shadow circle from the glare centre, in pixels of the glare bitmap.
     */
    @Dimension
    private var shadowOffsetX = 0f

    @Dimension
    private var shadowOffsetY = 0f


    @ColorInt
    private var glareColor = 0

    /**
     * Glare circle radius as a fraction of card width; zero or below turns the glare off.
     */
    private var glareRadius = 0f

    /**
     * Glare centre as fractions of card width and height.
     */
    private var glareCenterXRatio = 0f
    private var glareCenterYRatio = 0f


    @ColorInt
    private var bankNameColor = 0

    private var bankNameVisible = false

    private var bankName: String? = null

    private var paymentLogoVisible = false

    private var paymentLogo: Drawable? = null

    private var expirationWarningVisible = false

    private var expirationWarningIcon: Drawable? = null

    private var expirationWarningText: String? = null

    /**
     * Top and bottom of the highlight band as fractions of card height from the card top; the band
     * is drawn only if both are above zero.
     */
    private var highlightStartRatio = 0f

    private var highlightEndRatio = 0f

    /**
     * Left and right limits of the bank name as fractions of card width; longer text is ellipsized
     * and clipped to them.
     */
    private var bankNameStartRatio = 0f

    private var bankNameEndRatio = 0f

    /**
     * Top of the bank name as a fraction of card height; the baseline sits one ascent below it.
     */
    private var bankNameYRatio = 0f

    /**
     * Payment logo box as fractions of the whole view's width and height, so it ignores the border
     * and shadow insets.
     */
    private var logoXRatio = 0f

    private var logoYRatio = 0f

    private var logoWidthRatio = 0f

    private var logoHeightRatio = 0f

    /**
     * Chip box as fractions of cardRect; the expiration warning anchors to this same box.
     */
    private var chipXRatio = 0f

    private var chipYRatio = 0f

    private var chipWidthRatio = 0f

    private var chipHeightRatio = 0f

    @ColorInt
    private var expirationWarningTextColor = 0

    /**
     * Also sets the warning tab's height, which is twice the text height.
     */
    @Dimension
    private var expirationWarningTextSize = 0f

    @ColorInt
    private var expirationWarningBgColor = 0

    /**
     * Radius of the warning tab's two left corners.
     */
    @Dimension
    private var warningCornerRadius = 0f

    private lateinit var backgroundPaint: Paint

    private lateinit var highlightPaint: Paint

    private lateinit var borderPaint: Paint

    private lateinit var glarePaint: Paint

    private lateinit var textPaint: TextPaint
    private lateinit var warningPaint: Paint
    private lateinit var warningPath: Path

    /**
     * cardRect is rebuilt at the start of every onDraw and offset in place at the end for the
     * border; tempRect holds the bounds of each warning corner arc.
     */
    private lateinit var cardRect: RectF
    private lateinit var tempRect: RectF

    private lateinit var clipPath: Path

    /**
     * Wrapped in TiledBitmapDrawable with REPEAT so the pattern repeats across the card.
     */
    private var shirtDrawable: Drawable? = null

    private var chipDrawable: Drawable? = null

    /**
     * Kept between draws and rebuilt only when missing or of a different size than cardRect.
     */
    private var glareBitmap: Bitmap? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
        glarePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        warningPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        warningPath = Path()
        cardRect = RectF()
        tempRect = RectF()
        clipPath = Path()

        // use recycles the TypedArray when the block ends, also if it throws.
        context.obtainStyledAttributes(attrs, R.styleable.BankCardView).use { attrsArray ->
            cardColor = attrsArray.getColor(R.styleable.BankCardView_bcvColor, Color.TRANSPARENT)
            cornerRadius =
                attrsArray.getDimension(R.styleable.BankCardView_bcvCornerRadius, 0f)

            bankNameColor =
                attrsArray.getColor(R.styleable.BankCardView_bcvBankNameColor, Color.BLACK)

            bankName = attrsArray.getString(R.styleable.BankCardView_bcvBankName)
            bankNameVisible =
                attrsArray.getBoolean(R.styleable.BankCardView_bcvBankNameVisible, false)

            paymentLogoVisible =
                attrsArray.getBoolean(R.styleable.BankCardView_bcvPaymentSystemLogoVisible, false)
            paymentLogo =
                attrsArray.getDrawable(R.styleable.BankCardView_bcvPaymentSystemLogo)

            expirationWarningVisible =
                attrsArray.getBoolean(R.styleable.BankCardView_bcvExpirationWarningVisible, false)
            expirationWarningText =
                attrsArray.getString(R.styleable.BankCardView_bcvExpirationWarningText)
            expirationWarningBgColor =
                attrsArray.getColor(
                    R.styleable.BankCardView_bcvExpirationWarningBgColor,
                    Color.YELLOW
                )
            expirationWarningTextColor =
                attrsArray.getColor(
                    R.styleable.BankCardView_bcvExpirationWarningTextColor,
                    Color.BLACK
                )
            // The fallback 25 is taken as raw pixels, while a set attribute is converted from its
            // unit by getDimension.
            expirationWarningTextSize =
                attrsArray.getDimension(
                    R.styleable.BankCardView_bcvExpirationWarningTextSize,
                    25f
                )
            warningCornerRadius =
                attrsArray.getDimension(
                    R.styleable.BankCardView_bcvExpirationWarningCornerRadius,
                    0f
                )
            expirationWarningIcon =
                attrsArray.getDrawable(R.styleable.BankCardView_bcvExpirationWarningIcon)

            val shirtResId =
                attrsArray.getResourceId(R.styleable.BankCardView_bcvShirt, Resources.ID_NULL)
            // The shirt is looked up only when the attribute is set; if g5.d returns null,
            // shirtDrawable stays null and no pattern is drawn.
            if (shirtResId != Resources.ID_NULL) {
                g5.d(context, shirtResId)
                    ?.also { shirtDrawable = TiledBitmapDrawable(it, Shader.TileMode.REPEAT) }
            }

            val chipResId =
                attrsArray.getResourceId(R.styleable.BankCardView_bcvChip, Resources.ID_NULL)
            // As with the shirt, an unset attribute leaves chipDrawable null and no chip is drawn.
            if (chipResId != Resources.ID_NULL) {
                chipDrawable = g5.d(context, chipResId)
            }

            borderWidth = attrsArray.getDimension(R.styleable.BankCardView_bcvBorderWidth, 0f)
            borderPaint.color =
                attrsArray.getColor(R.styleable.BankCardView_bcvBorderColor, Color.TRANSPARENT)

            shadowInsetX =
                attrsArray.getDimension(R.styleable.BankCardView_bcvShadowInsetX, 0f)
            shadowInsetY =
                attrsArray.getDimension(R.styleable.BankCardView_bcvShadowInsetY, 0f)
            shadowColor =
                attrsArray.getColor(R.styleable.BankCardView_bcvShadowColor, Color.TRANSPARENT)
            shadowBlur =
                attrsArray.getDimension(R.styleable.BankCardView_bcvShadowBlur, 0f)
            shadowOffsetX =
                attrsArray.getDimension(R.styleable.BankCardView_bcvShadowOffsetX, 0f)
            shadowOffsetY =
                attrsArray.getDimension(R.styleable.BankCardView_bcvShadowOffsetY, 0f)

            glareColor =
                attrsArray.getColor(R.styleable.BankCardView_bcvGlareColor, Color.TRANSPARENT)
            // Read as a plain float, not a dimension, because createGlareBitmap multiplies it by
            // card width: 0.5 on a 300 px card gives a 150 px radius.
            glareRadius =
                attrsArray.getFloat(R.styleable.BankCardView_bcvGlareRadius, 0f)
            glareCenterXRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvGlareCenterXRatio, 0f)
            glareCenterYRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvGlareCenterYRatio, 0f)

            highlightStartRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvHighlightStartRatio, 0f)
            highlightEndRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvHighlightEndRatio, 0f)
            highlightPaint.color =
                attrsArray.getColor(R.styleable.BankCardView_bcvHighlightColor, Color.TRANSPARENT)

            bankNameStartRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvBankNameStartRatio, 0f)
            bankNameEndRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvBankNameEndRatio, 0f)
            bankNameYRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvBankNameYRatio, 0f)
            bankNameTextSize =
                attrsArray.getDimension(R.styleable.BankCardView_bcvBankNameTextSize, 0f)

            logoXRatio = attrsArray.getFloat(R.styleable.BankCardView_bcvLogoXRatio, 0f)
            logoYRatio = attrsArray.getFloat(R.styleable.BankCardView_bcvLogoYRatio, 0f)
            logoWidthRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvLogoWidthRatio, 0f)
            logoHeightRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvLogoHeightRatio, 0f)

            chipXRatio = attrsArray.getFloat(R.styleable.BankCardView_bcvChipXRatio, 0f)
            chipYRatio = attrsArray.getFloat(R.styleable.BankCardView_bcvChipYRatio, 0f)
            chipWidthRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvChipWidthRatio, 0f)
            chipHeightRatio =
                attrsArray.getFloat(R.styleable.BankCardView_bcvChipHeightRatio, 0f)
        }
    }

    /**
     * Declared after init, but its initializer runs before either constructor body calls init, so
     * the attribute value is not overwritten.
     */
    private var bankNameTextSize = 0f


    // Glare circle (with optional blurred shadow) masked by a vertical white-to-transparent gradient.
    private fun createGlareBitmap(width: Float, height: Float): Bitmap {
        // Centre comes from both dimensions but the radius only from width. A 300 x 180 card with
        // ratios 0.8 and 0.2 and glareRadius 0.5 gives centre (240, 36) and radius 150, so the
        // circle runs past the bitmap edges and is cut there.
        val centerX = width * glareCenterXRatio
        val centerY = height * glareCenterYRatio
        val radius = width * glareRadius

        // Fractions are truncated, and Bitmap.createBitmap rejects a width or height below 1, so
        // the card must be at least one pixel each way.
        val bitmapWidth = width.toInt()
        val bitmapHeight = height.toInt()

        val blurredBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(blurredBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

        paint.color = glareColor
        canvas.drawCircle(centerX, centerY, radius, paint)

        // DST_OVER paints the blurred shadow circle behind the glare already on the canvas, so the
        // glare stays on top.
        if (shadowBlur > 0) {
            paint.color = shadowColor
            paint.maskFilter = BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
            canvas.drawCircle(centerX + shadowOffsetX, centerY + shadowOffsetY, radius, paint)
        }

        val gradientBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val gradientCanvas = Canvas(gradientBitmap)
        val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

        // Runs from opaque white at the bottom edge to fully transparent white at the top; the
        // 0x00FFFFFF mask clears only the alpha byte.
        val gradient = LinearGradient(
            width / 2f, height, width / 2f, 0f,
            Color.WHITE,
            Color.WHITE and 0x00FFFFFF,
            Shader.TileMode.CLAMP
        )
        gradientPaint.shader = gradient

        gradientCanvas.drawRect(0f, 0f, width, height, gradientPaint)

        gradientPaint.shader = null
        // SRC_IN keeps the glare's colour but scales it by the gradient's alpha. The glare is full
        // strength at the bottom, about half at mid-height, and gone at the top.
        gradientPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        gradientCanvas.drawBitmap(blurredBitmap, 0f, 0f, gradientPaint)

        // The intermediate bitmap is freed here; the returned one goes to glareBitmap, which
        // recycles it on the next rebuild.
        blurredBitmap.recycle()
        return gradientBitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A 300 x 200 view with borderWidth 2, shadowInsetX 4 and shadowInsetY 6 gives (-2, -4,
        // 294, 192).
        cardRect.set(
            borderWidth - shadowInsetX,
            borderWidth - shadowInsetY,
            width - borderWidth - shadowInsetX,
            height - borderWidth - shadowInsetY
        )

        // Set on every draw so that a setBcvColor change shows on the next frame.
        backgroundPaint.color = cardColor
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, backgroundPaint)

        // The tiled shirt has rectangular bounds, so it is clipped to the rounded card path; save
        // and restore limit the clip to this block.
        shirtDrawable?.let {
            clipPath.reset()
            clipPath.addRoundRect(cardRect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clipPath)

            it.setBounds(
                cardRect.left.toInt(),
                cardRect.top.toInt(),
                cardRect.right.toInt(),
                cardRect.bottom.toInt()
            )
            it.draw(canvas)
            canvas.restore()
        }

        // A plain rectangle across the full card width, not clipped to the corners. With card
        // height 192 and ratios 0.2 and 0.35, it spans 38.4 to 67.2 below the card top.
        if (highlightStartRatio > 0 && highlightEndRatio > 0) {
            val highlightStart = cardRect.height() * highlightStartRatio
            val highlightEnd = cardRect.height() * highlightEndRatio
            canvas.drawRect(
                cardRect.left,
                cardRect.top + highlightStart,
                cardRect.right,
                cardRect.top + highlightEnd,
                highlightPaint
            )
        }

        if (glareRadius > 0) {
            // Rebuilds only when the bitmap is missing or its size differs from cardRect,
            // recycling the old one first; no setter changes the glare colour or position.
            if (glareBitmap == null ||
                glareBitmap?.width?.toFloat() != cardRect.width() ||
                glareBitmap?.height?.toFloat() != cardRect.height()
            ) {
                glareBitmap?.recycle()
                glareBitmap = createGlareBitmap(cardRect.width(), cardRect.height())
            }

            glareBitmap?.let {
                canvas.drawBitmap(it, cardRect.left, cardRect.top, glarePaint)
            }
        }

        // Drawn only when visible, non-empty and given a positive text size.
        bankName
            ?.takeIf { bankNameVisible && it.isNotEmpty() && bankNameTextSize > 0 }
            ?.let { text ->
                val startX = cardRect.left + cardRect.width() * bankNameStartRatio
                val endX = cardRect.left + cardRect.width() * bankNameEndRatio
                val y = cardRect.top + cardRect.height() * bankNameYRatio

                // textPaint is shared with the warning below, which sets its own size and colour;
                // isFakeBoldText set here stays on for that text too.
                textPaint.run {
                    color = bankNameColor
                    textSize = bankNameTextSize
                    isFakeBoldText = true
                }

                // Shortened with a trailing ellipsis to the width between the start and end
                // ratios.
                val ellipsizedText =
                    TextUtils.ellipsize(text, textPaint, endX - startX, TextUtils.TruncateAt.END)

                canvas.save()
                // Clips only horizontally, over the full view height, so no glyph spills past the
                // end ratio.
                canvas.clipRect(startX, 0f, endX, height.toFloat())
                // Subtracting ascent, which is negative, moves the baseline down so that y marks
                // the text top: y 50 with ascent -12 puts the baseline at 62.
                canvas.drawText(
                    ellipsizedText,
                    0,
                    ellipsizedText.length,
                    startX,
                    y - textPaint.ascent(),
                    textPaint
                )
                canvas.restore()
            }


        // The chip is stretched to its ratio box regardless of its own aspect ratio, and skipped
        // when either size is zero or below.
        chipDrawable?.let {
            val x = cardRect.left + cardRect.width() * chipXRatio
            val y = cardRect.top + cardRect.height() * chipYRatio
            val width = cardRect.width() * chipWidthRatio
            val height = cardRect.height() * chipHeightRatio

            if (width > 0 && height > 0) {
                it.setBounds(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
                it.draw(canvas)
            }
        }

        // The warning takes its anchor from the chip ratios, so it needs a positive chip box even
        // when no chip drawable is set.
        if (expirationWarningVisible && expirationWarningText != null) {
            val warningX = cardRect.left + cardRect.width() * chipXRatio
            val warningY = cardRect.top + cardRect.height() * chipYRatio
            val warningWidth = cardRect.width() * chipWidthRatio
            val warningHeight = cardRect.height() * chipHeightRatio

            if (warningWidth > 0 && warningHeight > 0) {
                val text = expirationWarningText!!
                textPaint.textSize = expirationWarningTextSize
                textPaint.color = expirationWarningTextColor

                // Full glyph height from ascent to descent; the tab is twice this tall and centred
                // on the chip box.
                val textHeight = -textPaint.ascent() + textPaint.descent()

                val warningEndX =
                    warningWidth + warningX
                val cardRight = cardRect.right

                // Reduces to box centre + (-ascent - descent) / 2, which centres the
                // ascent-to-descent span on the box. Ascent -16 and descent 4 put the baseline 6
                // below the centre.
                val textY = warningY + (warningHeight + textPaint.ascent()) / 2 - textPaint.descent() / 2 +
                        -textPaint.ascent()
                // With warningY 40, warningHeight 30 and textHeight 20, the tab runs from 35 to
                // 75.
                val top = warningY + warningHeight / 2 - textHeight
                val bottom = top + textHeight * 2
                val cornerSize = warningCornerRadius * 2

                warningPaint.color = expirationWarningBgColor

                // Outlines a tab from the chip box's right edge to the card's right edge. Its two
                // left corners are rounded by warningCornerRadius and its right side is square at
                // the card edge.
                warningPath.reset()
                warningPath.moveTo(cardRight, top)
                warningPath.lineTo(warningEndX + warningCornerRadius, top)
                tempRect.set(warningEndX, top, warningEndX + cornerSize, top + cornerSize)
                warningPath.arcTo(tempRect, 270f, -90f)
                warningPath.lineTo(warningEndX, bottom - warningCornerRadius)
                tempRect.set(warningEndX, bottom - cornerSize, warningEndX + cornerSize, bottom)
                warningPath.addArc(tempRect, 180f, -90f)
                warningPath.lineTo(cardRight, bottom)
                warningPath.lineTo(cardRight, top)

                canvas.drawPath(warningPath, warningPaint)

                canvas.save()
                // Keeps icon and text inside the tab; anything reaching past the card's right edge
                // is cut.
                canvas.clipRect(warningEndX, top, cardRight, bottom)

                // Half the text height serves as both the left padding and the gap between icon
                // and text.
                val iconMargin =
                    textHeight / 2
                var textStartX = warningEndX + iconMargin

                // The icon keeps its intrinsic size, is centred vertically in the tab, and pushes
                // the text right by its width plus the margin.
                expirationWarningIcon?.let { icon ->
                    val iconTop = top + (bottom - top - icon.intrinsicHeight) / 2
                    icon.setBounds(
                        textStartX.toInt(),
                        iconTop.toInt(),
                        (textStartX + icon.intrinsicWidth).toInt(),
                        (iconTop + icon.intrinsicHeight).toInt()
                    )
                    icon.draw(canvas)
                    textStartX += icon.intrinsicWidth + iconMargin
                }

                canvas.drawText(text, textStartX, textY, textPaint)

                canvas.restore()
            }
        }

        // Drawn only when a logo is set and marked visible.
        paymentLogo?.let {
            if (paymentLogoVisible) {
                // These use the view's width and height, not cardRect, so the logo ignores the
                // border and shadow insets.
                val logoX = width * logoXRatio
                val logoY = height * logoYRatio
                val logoWidth = width * logoWidthRatio
                val logoHeight = height * logoHeightRatio

                if (logoWidth > 0 && logoHeight > 0) {
                    // Scales to fit inside the box keeping the aspect ratio, then centres it. A 60
                    // x 40 box and a 120 x 40 logo give scale 0.5, a 60 x 20 logo and a vertical
                    // offset of 10.
                    val scale = minOf(
                        logoWidth * 1f / it.intrinsicWidth,
                        logoHeight * 1f / it.intrinsicHeight
                    )
                    val width = it.intrinsicWidth * scale
                    val height = it.intrinsicHeight * scale
                    val x = logoX + (logoWidth - width) / 2
                    val y = logoY + (logoHeight - height) / 2

                    it.setBounds(
                        x.toInt(),
                        y.toInt(),
                        (x + width).toInt(),
                        (y + height).toInt()
                    )
                    it.draw(canvas)
                }
            }
        }

        if (borderWidth > 0) {
            // Undoes the shadow shift so the border sits borderWidth in from each view edge: (-2,
            // -4, 294, 192) becomes (2, 2, 298, 198). cardRect is rebuilt on the next draw, so
            // this change does not carry over.
            cardRect.offset(shadowInsetX, shadowInsetY)
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, borderPaint)
        }
    }

    @Keep
    fun setBcvBankName(bankName: String?) {
        if (this.bankName != bankName) {
            this.bankName = bankName
            invalidate()
        }
    }

    @Keep
    fun setBcvBankNameVisible(visible: Boolean) {
        if (visible != bankNameVisible) {
            bankNameVisible = visible
            invalidate()
        }
    }

    @Keep
    fun setBcvColor(@ColorInt color: Int) {
        if (cardColor != color) {
            cardColor = color
            invalidate()
        }
    }

    @Keep
    fun setBcvExpirationWarningBgColor(@ColorInt color: Int) {
        if (expirationWarningBgColor != color) {
            expirationWarningBgColor = color
            invalidate()
        }
    }

    /**
     * Takes a non-null String, so this setter can change the warning text but not clear it.
     */
    @Keep
    fun setBcvExpirationWarningText(text: String) {
        if (this.expirationWarningText != text) {
            this.expirationWarningText = text
            invalidate()
        }
    }

    @Keep
    fun setBcvExpirationWarningVisible(visible: Boolean) {
        if (expirationWarningVisible != visible) {
            expirationWarningVisible = visible
            invalidate()
        }
    }

    @Keep
    fun setBcvPaymentSystemLogo(@DrawableRes logo: Int) {
        // ID_NULL clears the logo. Otherwise any exception from g5.d is printed and the current
        // logo is kept without invalidating.
        if (logo == Resources.ID_NULL) {
            paymentLogo = null
            invalidate()
        } else {
            try {
                paymentLogo = g5.d(context, logo)
                invalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Keep
    fun setBcvPaymentSystemLogoVisible(visible: Boolean) {
        if (visible != paymentLogoVisible) {
            paymentLogoVisible = visible
            invalidate()
        }
    }

    @Keep
    fun setBcvShirt(@DrawableRes resId: Int) {
        // Looks the resource up and invalidates on every call, even for the same id; a null from
        // g5.d clears the shirt.
        shirtDrawable = if (resId != Resources.ID_NULL) {
            g5.d(context, resId)
                ?.let { TiledBitmapDrawable(it, Shader.TileMode.REPEAT) }

        } else {
            null
        }
        invalidate()
    }


    @Keep
    fun setBcvTextColor(@ColorInt color: Int) {
        // Changes only the bank name colour; the warning text keeps expirationWarningTextColor.
        if (bankNameColor != color) {
            bankNameColor = color
            invalidate()
        }
    }

}
