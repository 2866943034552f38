/*
 * Shows one promotional stage at a time, as pushed by the presenter through showItems, and sends
 * taps on the continue button to the presenter, which is created through moxyPresenter from the
 * app component. When the stages run out, the presenter leaves the screen through the LoadingView
 * callbacks. hideLoading opens the service navigator's target class, showLoading starts the
 * navigator's service, and each one finishes the activity.
 */
package com.cysavio.secureapp.ui.start.promote

import android.content.Intent
import android.os.Bundle
import com.cysavio.secureapp.databinding.PromoteScreenBinding
import moxy.ktx.moxyPresenter
import unnamed.ActionMessage
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.LoadingView
import unnamed.fadeInDrawableRes
import unnamed.setDebouncedClickListener
import unnamed.setOptionalDrawable

class PromoteScreenActivity : BaseActivity(), LoadingView {

    private val presenter by moxyPresenter {
        AppComponentHolder.getAppComponent().promoteScreenPresenter()
    }

    private lateinit var viewBinding: PromoteScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewBinding is lateinit, so it must be assigned here before showItems can run; reading
        // it earlier throws.
        viewBinding = PromoteScreenBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.btnContinue.setDebouncedClickListener(450L, presenter::onContinueClicked)
    }

    override fun showItems(stage: ActionMessage) {
        viewBinding.tvTitle.text = stage.title
        viewBinding.tvDescription.text = stage.description

        viewBinding.ivPromo1.setOptionalDrawable(stage.promo1Image, 450)
        viewBinding.ivPromo2.setOptionalDrawable(stage.promo2Image, 450)
        viewBinding.ivDeviceImage.fadeInDrawableRes(stage.deviceImage, 450)
        viewBinding.vBackground.setBackgroundResource(stage.backgroundRes)

        // setBackgroundColor takes a colour value, so stage.backgroundColor must already be a
        // resolved colour, unlike backgroundRes above.
        viewBinding.root.setBackgroundColor(stage.backgroundColor)
    }

    override fun showLoading() {
        AppComponentHolder.getAppComponent().getServiceNavigator().startService(this)
        finish()
    }

    override fun hideLoading() {
        startActivity(Intent(this, AppComponentHolder.getAppComponent().getServiceNavigator().getTargetClass()))
        finish()
    }

}
