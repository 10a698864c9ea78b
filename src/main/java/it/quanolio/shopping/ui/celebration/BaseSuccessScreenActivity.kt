/*
 * Abstract base activity for success screens: subclasses supply an animation, an optional upper
 * button, a title and a description. When the activity is created, it sets full-screen content
 * inside QuanolioTheme and passes title() and description() to ScreenContent. ScreenContent splits
 * the screen into a scrollable area, where the animation sits above the centered texts, and a
 * bottom button column that always ends with a close button running closeAction.
 */
package it.quanolio.shopping.ui.celebration

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.appbar.setContentFullScreen
import it.quanolio.shopping.ui.composables.common.LeftIconTextButton
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.black

abstract class BaseSuccessScreenActivity : ComponentActivity() {
    /**
     * Emits its two texts straight into the caller's Column, so their centering depends on that
     * column's horizontal alignment as well as on TextAlign.Center.
     */
    @Composable
    private fun CongratulationsTexts(title: String, description: String){
        Text(
            title,
            color = black,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(8.dp))
        
        Text(
            description,
            color = black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        
    }
    
    
    /**
     * Drawn above the texts inside a horizontally centered column.
     */
    @Composable
    abstract fun AnimatedView()
    
    /**
     * May emit nothing; the spacers around it appear only once its box reports a nonzero height.
     */
    @Composable
    abstract fun UpperButton()
    
    /**
     * Both title() and description() are called inside the composition set in onCreate, so
     * subclasses can read activity state that exists by then.
     */
    abstract fun title(): String
    abstract fun description(): String
    
    @Composable
    protected fun ScreenContent(title: String, description: String) {
        // The inner content column has weight 1f, so it takes all the height left over by the
        // button column, which stays at the bottom; when the animation and texts are taller than
        // that space, they scroll instead of pushing the buttons off screen.
        Column(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            
            
            //Content of screen
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    
                    AnimatedView()
                    
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp))
                    
                    CongratulationsTexts(title, description)
                }
            }
            
            //Buttons
            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally) {
                
                // Starts false and is only ever set to true here, so once a button has been
                // measured, the spacers stay even if the button later shrinks to zero height.
                var hasButton by remember { mutableStateOf(false) }
                
                // In the first frame, no spacers are drawn; after onSizeChanged sets the flag,
                // recomposition adds 8dp above and 16dp below the button.
                if(hasButton) {
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp))
                }
                
                Box(modifier = Modifier
                    .onSizeChanged {
                        // If UpperButton emits nothing, the box measures 0 pixels tall and the
                        // flag stays false; a button 48 pixels tall turns it on.
                        if(it.height > 0) hasButton = true
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    UpperButton()
                }
                
                
                if(hasButton) {
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp))
                }
                
                LeftIconTextButton(
                    closeAction,
                    stringResource(R.string.close),
                    R.drawable.close_cross
                )
                
            }
            
        }
        
    }
    
    
    /**
     * Read during composition, after construction finishes, so a subclass override is already
     * initialized when the close button uses it.
     */
    open val closeAction: () -> Unit = { finish() }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentFullScreen {
            QuanolioTheme {
                ScreenContent(
                    title = title(),
                    description = description()
                )
            }
        }
    }
}
