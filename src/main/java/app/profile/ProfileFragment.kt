/*
 * Lets the user edit a profile's name, email, phone and photo, all read from and written to the
 * `storage` object. Text fields are saved in onPause and refilled in onResume. The photo button
 * opens a dialog whose list starts the camera, starts the gallery picker, or deletes the photo.
 * Results return through two launchers. For each new photo, the path from createImageFile is kept
 * in photoPath, the old file is deleted, the new path is stored, and the photo is reloaded. The
 * host activity must implement OnProfileInteractionListener, whose close() the close button calls.
 */
package app.profile

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import ca.zennera.perijamini.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileFragment : BaseProfileFragment() {
    private var listener: OnProfileInteractionListener? = null
    /**
     * Holds the path of the file most recently made by createImageFile. The camera result has no
     * other way to know where the picture was written, so this must be set before the capture
     * activity starts.
     */
    private var photoPath: String? = null


    private var dialog: Dialog? = null


    /**
     * Order matters: the list position in onOptionSelected picks the action (0 camera, 1 gallery,
     * 2 delete), and optionIcons must match by index.
     */
    private val options = arrayOf("Camera", "Gallery", "Delete")
    private val optionIcons = arrayOf(
        R.drawable.outline_photo_camera_24,
        R.drawable.outline_collections_24,
        R.drawable.ic_outline_delete_24
    )

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        // createTempFile adds random digits before the suffix, giving names like
        // JPEG_profile_pic_<timestamp>_<digits>.jpg, so two photos taken in the same second still
        // get distinct files.
        val imageFileName = "JPEG_profile_pic_" + timeStamp + "_"
        // This is null with no host activity or no external storage; createTempFile then falls
        // back to the default temporary-file directory.
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image: File = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        // Both launchCamera and handleGalleryResult depend on this side effect to learn the new
        // path.
        photoPath = image.absolutePath
        return image
    }

    private fun deleteOldPhoto() {
        if (context == null)
            return

        // This reads the currently stored path, so callers must run it before updatePhoto; in the
        // reverse order it would delete the new photo.
        val oldPhotoPath: String? = storage.getProfilePhotoPath()
        if (oldPhotoPath != null) {
            val oldImageFile = File(oldPhotoPath)
            if (oldImageFile.isFile) {
                oldImageFile.delete()
            }
        }
    }


    /**
     * Both launchers are created as field initializers so they are registered before the fragment
     * is created, as the Activity Result API requires.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleGalleryResult(it)
    }


    private fun launchGalleryPicker() {
        val pickPhoto = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pickImageLauncher.launch(pickPhoto)
    }

    private val captureImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleCameraResult(it)
    }

    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        val hostActivity = activity
        // If no app can handle image capture, resolveActivity returns null and nothing happens.
        if (hostActivity != null && takePictureIntent.resolveActivity(hostActivity.packageManager) != null) {

            // Create the File where the photo should go
            var photoFile: File?
            photoFile = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }
            if (photoFile != null && context != null) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws.
                val photoURI: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    activity?.packageName + ".fileprovider",
                    photoFile
                )
                // With EXTRA_OUTPUT the camera writes straight into photoFile and returns no image
                // data, which is why handleCameraResult relies only on photoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                captureImageLauncher.launch(takePictureIntent)
            }
        }
    }

    private fun handleGalleryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen image's content URI in the result intent's data.
            val selectedImage = result.data?.data
            var bitmap: Bitmap? = null
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                    context?.contentResolver, selectedImage
                )
            } catch (e: IOException) {

            }
            // An image that cannot be read or decoded leaves the stored photo as it is.
            if (bitmap == null) return

            var photoFile: File?
            photoFile = try {
                // The picked image is copied into an app-owned file, so the stored path always
                // points to a file this fragment can later delete.
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                null
            }
            if (photoFile != null) {
                val fos = FileOutputStream(photoFile)
                if (bitmap != null)
                    // PNG is lossless, so the quality value of 85 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos)
                fos.flush()
                fos.close()

                deleteOldPhoto()
                updatePhoto(photoPath)
                loadProfilePhoto()
            }
        }
    }

    private fun handleCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The camera has already filled the file at photoPath. The old photo is removed first,
            // then the new path replaces it in storage.
            deleteOldPhoto()
            updatePhoto(photoPath)
            loadProfilePhoto()
        }
    }

    /**
     * A null path leaves the stored path unchanged.
     */
    private fun updatePhoto(imagePath: String?) {
        if (context == null) return

        if (imagePath != null)
            storage.setProfilePhotoPath(imagePath)
    }

    private fun showPhotoDialog() {
        if (context == null) return

        val inflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.profile_picture_dialog_layout, null)

        val adapter = ImageTitleAdapter(context, options, optionIcons)
        val list = dialogLayout.findViewById<View>(R.id.list_view) as ListView
        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onOptionSelected(
                parent,
                view,
                position,
                id
            )
        }

        list.adapter = adapter

        val builder = AlertDialog.Builder(
            requireContext()
        )
        builder.setView(dialogLayout)
        dialog = builder.create()
        dialog?.show()
    }

    private fun onOptionSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // These positions follow the order of the options array.
        when (position) {
            0 -> launchCamera()
            1 -> launchGalleryPicker()
            2 -> {
                deleteOldPhoto()
                loadProfilePhoto()
            }
        }
        dialog?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        // Edits are saved when the screen loses focus so they survive leaving it; onResume later
        // writes them back into the fields.
        val name = view?.findViewById<EditText>(R.id.profile_edit_name)?.text.toString()
        val email = view?.findViewById<EditText>(R.id.profile_edit_email)?.text.toString()

        val phone = view?.findViewById<EditText>(R.id.profile_edit_phone)?.text.toString()


        if (context != null) {
            storage.setName(name)
            storage.setEmail(email)
            storage.setPhone(phone)
        }
    }

    override fun onResume() {
        super.onResume()

        if (context == null)
            return

        // Every resume overwrites the fields with the stored values, which are the ones onPause
        // last saved.
        val name: String? = storage.getName()
        val email: String? = storage.getEmail()
        val phone: String? = storage.getPhone()

        view?.findViewById<EditText>(R.id.profile_edit_name)?.setText(name)
        view?.findViewById<EditText>(R.id.profile_edit_email)?.setText(email)
        view?.findViewById<EditText>(R.id.profile_edit_phone)?.setText(phone)

        loadProfilePhoto()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the listener fails at attach time, not later when close
        // is pressed.
        listener = if (context is OnProfileInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.profile_edit_layout, container, false)


        // The !! throws if the layout lacks this view, so the button IDs must stay in
        // profile_edit_layout.
        view.findViewById<Button>(R.id.closeButton)!!.setOnClickListener {
            listener?.close()
        }

        view.findViewById<ImageButton>(R.id.image_change_button)!!.setOnClickListener {
            showPhotoDialog()
        }


        return view
    }


    interface OnProfileInteractionListener {
        fun close()
    }
}
