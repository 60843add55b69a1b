/*
 * Draws one booking stop as a rounded, padded row holding a pin icon and a one-line address. The
 * isPickup flag chooses between the pickup and drop pin drawables. The isHighlighted flag switches
 * the icon tint and the text color together between white and grey. The caller's modifier is
 * applied before the background and padding, so its size and position settings wrap the whole row.
 */
package com.evnevik.driver.feature.booking.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnevik.driver.R

@Composable
fun ItemStopDetail(
    modifier: Modifier = Modifier,
    address: String,
    isPickup: Boolean,
    isHighlighted: Boolean
) {
    Row(
        modifier = modifier
            .background(colorResource(id = R.color.divider), RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // address text.
        Icon(
            modifier = Modifier.size(18.dp),
            painter = painterResource(id = if (isPickup) R.drawable.ic_pickup_pin else R.drawable.ic_drop_pin),
            contentDescription = null,
            tint = if (isHighlighted) colorResource(id = R.color.white) else colorResource(id = R.color.colorGrey4)
        )

        // weight(1f) gives the text the width left after the 18dp icon and the 12dp gap, so a long
        // address is cut with an ellipsis on one line instead of pushing the icon out.
        Text(
            text = address,
            style = TextStyle(
                color = if (isHighlighted) colorResource(id = R.color.white) else colorResource(id = R.color.colorGrey4),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            ),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
