/*
 * Shows a screen listing name/value properties for one photo element, picked by an id that
 * newIntent stores as an intent extra. The presenter comes from a component looked up by that id.
 * It loads the element and calls back into this activity through showItemList, showItemAction or
 * goBack. Those callbacks use the binding and adapter set up in onCreate, so they rely on it
 * having run first.
 */
package com.cysavio.secureapp.ui.photos.properties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.ContainerView
import unnamed.DateFormatter
import unnamed.ErrorCommand
import unnamed.FileProperty
import com.cysavio.secureapp.databinding.FilePropertiesBinding
import unnamed.PhotoElement
import unnamed.ProgressViewWrapper
import unnamed.PropertyListAdapter
import unnamed.setToolbar

class FilePropertiesActivity : BaseActivity(), ContainerView {


    /**
     * The factory lambda runs only when the presenter is first created, and that is when readIdArg
     * reads the intent extra.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        "${FilePropertiesPresenter::class.java.name}.presenter",
        { AppComponentHolder.getPhotoDetailComponent(readIdArg()).getPropertiesPresenter() }
    )

    private val presenter by presenterDelegate

    private lateinit var binding: FilePropertiesBinding

    private lateinit var windowInsets: ProgressViewWrapper

    private lateinit var propertyListAdapter: PropertyListAdapter

    private fun formatTitle(element: PhotoElement): String {
        return "${element.title}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FilePropertiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configures the action bar of the toolbar
        setToolbar(binding.toolbar) {
            setDisplayHomeAsUpEnabled(true)
            setTitle(AppStrings.properties_title)
        }

        propertyListAdapter = PropertyListAdapter(binding.rvProperties)
        binding.rvProperties.adapter = propertyListAdapter
        binding.rvProperties.layoutManager = LinearLayoutManager(this)

        windowInsets = ProgressViewWrapper(window.decorView)
        windowInsets.setup()
    }

    /**
     * Up navigation does the same as a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun showItemList(element: PhotoElement) {
        // Rows keep a fixed order: the formatted creation date, then the file title, then one row
        // per entry of element.properties in the map's own order. A null from DateFormatter shows
        // as an empty value, not a missing row.
        val fileProperties = mutableListOf<FileProperty>().apply {
            add(
                FileProperty(
                    getString(AppStrings.info_date),
                    DateFormatter.format(
                        this@FilePropertiesActivity,
                        element.createTime,
                        "dd.MMM.yyyy H:mm"
                    ) ?: ""
                )
            )
            add(FileProperty(getString(AppStrings.info_file), formatTitle(element)))
            // Each map key becomes the row's name text, unchanged.
            addAll(element.properties.map { FileProperty(it.key, it.value) })
        }
        // Each call submits a whole new list that replaces the previous rows.
        propertyListAdapter.submitList(fileProperties)
    }

    /**
     * Load errors are shown as a long Snackbar anchored to the container view; the screen stays
     * open.
     */
    override fun showItemAction(errorCommand: ErrorCommand) {
        Snackbar.make(binding.container, errorCommand.message, Snackbar.LENGTH_LONG).show()
    }

    override fun goBack() {
        finish()
    }

    private fun readIdArg(): String {
        // Throws NullPointerException when the activity was started without the extra that
        // newIntent puts in.
        return intent.getStringExtra(ID_ARG)!!
    }

    companion object {
        private const val ID_ARG = "id_arg"
        /**
         * Use this to start the activity, because readIdArg fails without the extra it puts in.
         */
        fun newIntent(context: Context, id: String): Intent {
            return Intent(context, FilePropertiesActivity::class.java).apply {
                putExtra(ID_ARG, id)
            }
        }
    }

}
