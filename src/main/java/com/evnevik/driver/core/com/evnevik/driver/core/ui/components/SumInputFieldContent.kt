/*
 * Lays out the body of an amount entry field inside a ConstraintLayout: a label, the formatted
 * amount, a clear button and a bottom divider, all placed through the scope passed in. The raw
 * digit string is shown with digitCount trailing digits after padChar, and any zero padding is
 * drawn in the border colour. The clear button fades in only while amount is not blank and calls
 * onClear. invoke has to run within the content of the ConstraintLayout that owns scope, since
 * constrainAs and createRefs act on it.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.theme.Colors
import com.evnevik.driver.core.R
import theme.Fonts

internal class SumInputFieldContent(
    private val scope: ConstraintLayoutScope,
    changedFlags: Int,
    private val onClick: () -> Unit,
    private val label: String,
    private val parentChanged: Int,
    private val amount: String,
    private val digitCount: Int,
    private val padChar: Char,
    private val onClear: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Clears references handed out by an earlier pass so that createRefs below starts from a
        // fresh set of four each time this runs.
        scope.reset()
        with(scope) {
            val (labelRef, valueRef, clearRef, dividerRef) = createRefs()
            val displayText = buildAnnotatedString {
                if (amount.length < digitCount) {
                    // Pad with zeros up to the fraction width and grey out the padding
                    val leadingZero = "0$padChar${"0".repeat(digitCount - amount.length)}$amount"
                    append(leadingZero)
                    addStyle(
                        style = SpanStyle(color = Colors.border),
                        start = 0,
                        end = 2 + digitCount - amount.length,
                    )
                } else if (amount.length == digitCount) {
                    // Exactly digitCount digits: amount "12" with digitCount 2 shows as "0" plus
                    // padChar plus "12", and only the leading zero and padChar are greyed.
                    append("0$padChar")
                    append(amount)
                    addStyle(
                        style = SpanStyle(color = Colors.border),
                        start = 0,
                        end = 2,
                    )
                } else {
                    // Longer input splits at length minus digitCount: "1234" with digitCount 2
                    // gives "12" and "34", shown as "12.34" when padChar is '.', with nothing
                    // greyed.
                    val dollars = amount.take(amount.length - digitCount)
                    val cents = amount.takeLast(digitCount)
                    append(dollars)
                    append(padChar)
                    append(cents)
                }
            }
            Text(
                text = label,
                modifier = Modifier.constrainAs(labelRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
                style = TextStyle(
                    color = colorResource(R.color.sum_input_text),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fonts.main,
                ),
            )
            // The amount sits under the label and is centred between both parent edges; maxLines 1
            // with ellipsis cuts a long value instead of wrapping it.
            Text(
                text = displayText,
                modifier = Modifier.constrainAs(valueRef) {
                    top.linkTo(labelRef.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.sum_input_text),
                    fontSize = 48.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Fonts.main,
                ),
            )
            // The clear button and the divider both link to parent.bottom, so the 48 dp button
            // rests on the divider line at the end edge.
            AnimatedVisibility(
                visible = amount.isNotBlank(),
                modifier = Modifier.constrainAs(clearRef) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                },
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                IconButton(
                    onClick = onClear,
                    modifier = Modifier.size(48.dp),
                    content = clearIconContent,
                )
            }
            // A 1 dp rule spanning the full width at the bottom underlines the label and the
            // amount.
            HorizontalDivider(
                modifier = Modifier.constrainAs(dividerRef) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                thickness = 1.dp,
                color = colorResource(R.color.sum_input_divider),
            )
        }
    }
}
