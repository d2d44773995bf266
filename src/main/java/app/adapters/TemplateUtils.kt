/*
 * Gathers unrelated static helpers behind one Kotlin object. parseTemplate turns a fastjson
 * template object into a Layout2, calling parseImageLayout and parseTextElement once per array
 * entry and building PathShape items inline. buildHashTree reduces a list of leaves to a root,
 * calling mergeNodes once per adjacent pair on each level. The other helpers stand alone: a Media3
 * trim that rebuilds a one-item Composition, dp conversion, CPU frequency reading, XML name
 * checks, navigation set copying, sticker mapping and lenient %s formatting. refCount and the two
 * @Volatile effect holders are the object's only mutable state and keep their values between
 * calls.
 */
package app.adapters

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.navigation.NavBackStackEntry
import app.delegate.DelegatingHolder
import app.delegate.TaggedDelegate
import app.layout2.ImageCover
import app.layout2.ImageElement
import app.layout2.ImageText
import app.layout2.Layout2
import app.layout2.PathShape
import app.layout2.TextElement
import app.sticker.GenericSticker
import app.util3.ByteUtils
import com.alibaba.fastjson.JSONObject
import com.fenvaro.camera.makeup.core.AppConfigures
import com.google.android.material.internal.b_2
import com.google.common.collect.ImmutableList
import makeup.entity.StickerEntity
import arrays.CursorUtil
import xml.XmlCharacters
import element.CoverImage
import hashtree.Address
import hashtree.CompactAddress
import hashtree.CompactAddressBuilder
import hashtree.HashTreeAddress
import hashtree.HashTreeAddressBuilder
import hashtree.TreeNode
import hashtree.TreeParams
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.ceil
import kotlin.math.floor

object TemplateUtils {
    @JvmStatic
    fun parseImageLayout(jsonObject: JSONObject): ImageElement{
        val id = jsonObject.getIntValue("Id")
        val x = jsonObject.getFloatValue("X")
        val y = jsonObject.getFloatValue("Y")
        val rotate = jsonObject.getFloatValue("Rotate")
        val width = jsonObject.getFloatValue("Width")
        val height = jsonObject.getFloatValue("Height")
        val paddingLeft = jsonObject.getFloatValue("paddingLeft")
        val paddingRight = jsonObject.getFloatValue("paddingRight")
        val paddingTop = jsonObject.getFloatValue("paddingTop")
        val index = jsonObject.getIntValue("index")
        val iconMarginTop = jsonObject.getFloatValue("IconMarginTop")
        val iconMarginLeft = jsonObject.getFloatValue("IconMarginLeft")
        val topAlign = jsonObject.getString("TopAlign")
        val iconTop = jsonObject.getString("IconTop")
        val showTop = jsonObject.getBooleanValue("ShowTop")
        val border = jsonObject.getBooleanValue("isShowBorder")
        val borderColor = jsonObject.getString("ImageBorderColor")
        val borderSize = jsonObject.getFloatValue("ImageBorderSize")
        // Read as an int and stored later as a float, so the border round size only ever holds
        // whole numbers.
        val borderRoundSize = jsonObject.getIntValue("ImageBorderRoundSize")

        val imageCovers = jsonObject.getJSONArray("ImageCover")
        val imageTexts = jsonObject.getJSONArray("ImageText")
        val mutableListOf = ArrayList<ImageCover>()
        val mutableListOf2 = ArrayList<ImageText>()
        // Covers are copied in array order, each into a fresh ImageCover. A missing ImageCover
        // array leaves the list empty rather than null.
        if(imageCovers!=null){
            for (index in 0 ..< imageCovers.size){
                val imageCover = imageCovers.getJSONObject(index)
                val imageIcon = imageCover.getString("ImageIcon")
                val imageAlign = imageCover.getString("ImageAlign")
                val imageCoverRotate = imageCover.getIntValue("ImageCoverRotate")
                val marginLeft = imageCover.getFloatValue("MarginLeft")
                val marginRight = imageCover.getFloatValue("MarginRight")
                val marginTop = imageCover.getFloatValue("MarginTop")
                val special = imageCover.getString("Special")

                val coverImage = ImageCover()
                coverImage.imageIcon = imageIcon
                coverImage.imageAlign = imageAlign
                coverImage.imageCoverRotate = imageCoverRotate
                coverImage.marginLeft = marginLeft
                coverImage.marginRight = marginRight
                coverImage.marginTop = marginTop
                coverImage.special = special
                mutableListOf.add(coverImage)
            }
        }
        // Uses the same pattern as the covers: each entry maps field by field into a new
        // ImageText, and absent keys take fastjson's defaults.
        if(imageTexts!=null){
            for (index in 0 ..< imageTexts.size){
                val imageText = imageTexts.getJSONObject(index)
                val imageContent = imageText.getString("ImageContent")
                val imageTextAlign = imageText.getString("ImageTextAlign")
                val imageTextColor = imageText.getString("ImageTextColor")
                val imageTextSize = imageText.getFloatValue("ImageTextSize")
                val isImageChange = imageText.getBooleanValue("IsImageChange")
                val imageTextFont = imageText.getString("ImageTextFont")
                val imageTextHeight = imageText.getFloatValue("ImageTextHeight")
                val imageTextLong = imageText.getIntValue("ImageTextLong")
                val imageTextMaxWidth = imageText.getFloatValue("ImageTextMaxWidth")
                val imageTextMarginLeft = imageText.getFloatValue("ImageTextMarginLeft")
                val imageTextMarginTop = imageText.getFloatValue("ImageTextMarginTop")
                val imageTextPositionAlign = imageText.getString("ImageTextPositionAlign")
                val imageTextId = imageText.getIntValue("imageTextId")
                val imageTextContentType = imageText.getIntValue("ImageTextContentType")
                val imageTextSpecial = imageText.getString("ImageTextSpecial")

                val textImageText = ImageText()
                textImageText.imageTextId = imageTextId
                textImageText.imageContent = imageContent
                textImageText.imageTextAlign = imageTextAlign
                textImageText.imageTextColor = imageTextColor
                textImageText.imageTextSize = imageTextSize
                textImageText.isImageChange = isImageChange
                textImageText.imageTextFont = imageTextFont
                textImageText.imageTextMaxWidth = imageTextMaxWidth
                textImageText.imageTextHeight = imageTextHeight
                textImageText.imageTextLong = imageTextLong
                textImageText.imageTextMarginLeft = imageTextMarginLeft
                textImageText.imageTextMarginTop = imageTextMarginTop
                textImageText.imageTextPositionAlign = imageTextPositionAlign
                textImageText.imageTextContentType = imageTextContentType
                textImageText.imageTextSpecial = imageTextSpecial
                mutableListOf2.add(textImageText)
            }
        }
        // The last constructor argument is fixed at 1 here, as it is for text elements in
        // parseTextElement.
        val imageElement = ImageElement(id, x, y, rotate, width, height, 1)
        with(imageElement){
            this.paddingLeft = paddingLeft
            this.paddingRight = paddingRight
            this.paddingTop = paddingTop
            // Inside with, the local index read from the index key shadows the receiver's
            // property, so this copies the parsed value. The loop counters also named index are
            // out of scope here.
            this.index = index
            this.iconMarginTop = iconMarginTop
            this.iconMarginLeft = iconMarginLeft
            this.topAlign = topAlign
            this.iconTop = iconTop
            this.showTop = showTop
            this.isShowBorder= border
            this.imageBorderColor = borderColor
            this.imageBorderSize = borderSize
            this.imageBorderRoundSize = borderRoundSize.toFloat()
            this.imageCover = mutableListOf
            this.imageText = mutableListOf2
        }
        return imageElement
    }
    @JvmStatic
    fun parseTemplate(jsonObject: JSONObject): Layout2? {
        // getInteger and getBoolean return boxed values that are null for absent keys. The
        // getFloatValue reads below default to 0 instead.
        val id = jsonObject.getInteger("Id")
        val icon = jsonObject.getString("Icon")
        val jsonImages = jsonObject.getJSONArray("Image")
        val jsonTexts = jsonObject.getJSONArray("Text")
        val parentWidth = jsonObject.getInteger("ParentWidth")
        val parentHeight = jsonObject.getInteger("ParentHeight")
        val useTemplate = jsonObject.getBoolean("useTemplates")
        val backgroundColor = jsonObject.getString("BackgroundColor")
        val backgroundImage = jsonObject.getString("BackgroundImage")
        val topHeight = jsonObject.getFloatValue("TopHeight")
        val bottomHeight = jsonObject.getFloatValue("BottomHeight")

        val jsonPathShapes = jsonObject.getJSONArray("PathShape")
        return if (jsonPathShapes == null) {
            null
        } else {
            val layout2 = Layout2(id)
            layout2.label = icon
            layout2.width = parentWidth
            layout2.height = parentHeight
            layout2.visible = useTemplate
            layout2.backgroundColor = backgroundColor
            layout2.backgroundImage = backgroundImage
            layout2.topHeight = topHeight
            layout2.bottomHeight = bottomHeight

            // 解析图片
            var image: CoverImage
            for (i in 0..< jsonImages.size) {
                val jsonImage = jsonImages.getJSONObject(i)
                // image is declared as CoverImage, so ImageElement and TextElement are both
                // subtypes of it. The registry key is the element's id, which comes from its Id
                // key.
                image = parseImageLayout(jsonImage)
                layout2.images.add(image)
                layout2.addItem(image.id, image)
            }

            // 解析文本
            var text: CoverImage
            for (i in 0..< jsonTexts.size) {
                val jsonText = jsonTexts.getJSONObject(i)
                text = parseTextElement(jsonText)
                layout2.texts.add(text)
                layout2.addItem(text.id, text)
            }

            // 解析路径

            for (i in 0..< jsonPathShapes.size) {
                val jsonPathShape = jsonPathShapes.getJSONObject(i)
                // This id shadows the template's Id inside the loop. It is the shape's registry
                // key and is 0 when the key is missing.
                val id = jsonPathShape.getIntValue("Id")
                val path = jsonPathShape.getString("Path")
                // Each shape gets its path string together with the template's ParentWidth and
                // ParentHeight, which are null if those keys are absent.
                val shape = PathShape(path, id, parentWidth, parentHeight)
                layout2.pathShapes.add(shape)
                layout2.addItem(id, shape)
            }
            layout2
        }
    }
    @JvmStatic
    fun parseTextElement(jsonObject: JSONObject): TextElement{
        val id = jsonObject.getIntValue("Id")
        val x = jsonObject.getFloatValue("X")
        val y = jsonObject.getFloatValue("Y")
        val rotate = jsonObject.getFloatValue("Rotate")
        val width = jsonObject.getFloatValue("Width")
        val height = jsonObject.getFloatValue("Height")

        val color = jsonObject.getString("Color")
        val size = jsonObject.getIntValue("Size")
        val textFont = jsonObject.getString("TextFont")
        val content = jsonObject.getString("Content")
        val contentType = jsonObject.getIntValue("ContentType")
        val timeType = jsonObject.getString("TimeType")
        val textLong = jsonObject.getIntValue("TextLong")
        val align = jsonObject.getString("Align")
        val isEdit = jsonObject.getBoolean("IsEdit")
        val isChange = jsonObject.getBoolean("IsChange")
        val maxWidth = jsonObject.getIntValue("MaxWidth")

        val textElement = TextElement(id, x, y, rotate, width, height, 1)
        with(textElement){
            this.size = size
            this.color = color
            this.textFont = textFont
            this.content = content
            this.contentType = contentType
            this.timeType = timeType
            this.textLong = textLong
            this.align = align
            this.isEdit = isEdit
            this.isChange = isChange
            this.maxWidth = maxWidth
        }
        return textElement
    }
    /**
     * For every bit k set in mask y, swaps bit k of x with bit k+i. z marks the pairs whose two
     * bits differ, and XORing x with z and z shl i flips both bits of each such pair. Example x=2,
     * y=1, i=1: x ushr 1 = 1, 2 xor 1 = 3, and with 1 that gives z=1; z xor 2 = 3, and 2 xor 3 =
     * 1, so bit 1 moved to bit 0. Repeating the call restores x.
     */
    fun mixBits(x: Int, y: Int, i: Int): Int {
        val z: Int = y and (x xor (x ushr i))
        return x xor (z xor (z shl i))
    }
    /**
     * Long form of mixBits with the shift amount first. The swap holds for mask bits k whose
     * partner k+i is below 64, and Kotlin uses only the low six bits of i.
     */
    fun mixBitsLong(i: Int, x: Long, y: Long): Long {
        val z: Long = y and (x xor (x ushr i))
        return x xor (z xor (z shl i))
    }
    /**
     * Returns a new Composition holding only the first item of the first sequence, clipped to the
     * given start and end. Any other sequences or items are not carried over. The media item is
     * rebuilt through buildUpon and the settings are copied onto new builders. Indexing throws if
     * there is no sequence or no item.
     */
    fun trimMediaItem(
        composition: Composition,
        startPositionMs: Long,
        endPositionMs: Long,
        durationUs: Long,
        followSchemeDefaults: Boolean,
        dropVideoEffects: Boolean
    ): Composition {
        val editedMediaItemSequence = composition.sequences[0] as EditedMediaItemSequence
        val editedMediaItem = editedMediaItemSequence.editedMediaItems[0] as EditedMediaItem
        // When followSchemeDefaults is true, the start and end are measured from the item's
        // default position rather than from the start of the media.
        val clippingConfiguration = (
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(startPositionMs)
                    as MediaItem.ClippingConfiguration.Builder
                )
            .setEndPositionMs(endPositionMs)
            .setRelativeToDefaultPosition(followSchemeDefaults)
            .build()

        // Update MediaItem's clipping configuration.
        val currentItem = editedMediaItem.mediaItem
        val mediaItem: MediaItem = currentItem.buildUpon()
            .setClippingConfiguration(clippingConfiguration)
            .build()
        val effects = editedMediaItem.effects

        // Keep only the audio processors when dropVideoEffects is set.
        val keptEffects = if (dropVideoEffects) {
            Effects(
                effects.audioProcessors,
                ImmutableList.of())
        } else {
            editedMediaItem.effects
        }

        // durationUs is set as given and is not derived from the clip bounds.
        // The public builders copy the other settings of the item and the composition.
        val updatedEditedMediaItem = EditedMediaItem.Builder(mediaItem)
            .setRemoveAudio(editedMediaItem.removeAudio)
            .setRemoveVideo(editedMediaItem.removeVideo)
            .setFlattenForSlowMotion(editedMediaItem.flattenForSlowMotion)
            .setFrameRate(editedMediaItem.frameRate)
            .setSpeed(editedMediaItem.speedProvider)
            .setDurationUs(durationUs)
            .setEffects(keptEffects)
            .build()
        // A single one-item sequence replaces the original list. Every composition-level setting
        // is copied, so only the item's clipping, duration and effects differ from the input.
        return Composition.Builder(
                ImmutableList.of(
                    EditedMediaItemSequence.Builder(updatedEditedMediaItem).build()
                )
            )
            .setVideoCompositorSettings(composition.videoCompositorSettings)
            .setEffects(composition.effects)
            .experimentalSetForceAudioTrack(composition.forceAudioTrack)
            .setTransmuxAudio(composition.transmuxAudio)
            .setTransmuxVideo(composition.transmuxVideo)
            .setHdrMode(composition.hdrMode)
            .experimentalSetRetainHdrFromUltraHdrImage(composition.retainHdrFromUltraHdrImage)
            .build()
    }
    /**
     * Scales by the display density and truncates toward zero. For example, 10 dp at density 2.625
     * gives 26.25, which returns 26.
     */
    fun dpToPx(context: Context,dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        ).toInt()
    }

    var refCount: Int = 0

    @Volatile
    var primaryEffect: TaggedDelegate? = null
    @Volatile
    var secondaryEffect: DelegatingHolder? = null
    /**
     * Collects one maximum-frequency value per CPU directory, in the order listFiles returns them,
     * with no sorting. A CPU whose file cannot be read or is empty is skipped. The result is empty
     * when the directory cannot be listed.
     */
    fun readCpuMaxFreqs(): ArrayList<Long> {
        val path = File("/sys/devices/system/cpu/")
        val freqList = arrayListOf<Long>()
        val files = path.listFiles()
        files?.let {
            // Anchored at both ends, so names such as cpu0 or cpu12 match, but siblings such as
            // cpufreq or cpuidle do not.
            val p = Regex("^cpu\\d+$")
            for(file in it){
                if(p.matches(file.name)){
                    val dirChildPath = "${file.absolutePath}${"/cpufreq/cpuinfo_max_freq"}"
                    var sb = StringBuilder()
                    try {
                        val br = BufferedReader(FileReader(dirChildPath))
                        var text: String?
                        while (br.readLine().also { text = it } != null) {
                            // Lines are joined without separators, so a single-line file yields
                            // just its number.
                            sb.append(text)
                        }
                        br.close()
                    }catch (e: IOException){
                        e.printStackTrace()
                    }

                    val maxFreq = sb.toString()
                    if (!TextUtils.isEmpty(maxFreq)) {
                        // toLong throws NumberFormatException for non-numeric text, and only
                        // IOException is caught above.
                        freqList.add(maxFreq.toLong())
                    }
                }
            }

        }
        return freqList
    }
    /**
     * At 0 the call does nothing, so refCount never drops below zero through this method.
     */
    fun decrementRefCount(){
        if(refCount>0){
            refCount--
        }
    }
    /**
     * Determines whether a string is valid for use as an XML `Name` or `QName`.
     *
     * @param candidate the string to check
     * @return `true` if the string is a valid XML `Name` or `QName`
     */
    fun isValidXmlName(candidate: String?): Boolean {
        // Null and empty strings are rejected first, so candidate[0] is always in range.
        if (candidate == null || candidate.isEmpty()) return false
        // ':' and '_' pass at the start even if isNameStartChar rejects them. At later positions
        // ':' passes only if isNameChar accepts it.
        if (!XmlCharacters.isNameStartChar(candidate[0])
            && candidate[0] != '_'
            && candidate[0] != ':'
        ) return false
        // Each remaining character only needs to be a name character, and the first failure ends
        // the scan.
        for (i in 1..<candidate.length) {
            if (!XmlCharacters.isNameChar(candidate[i])) {
                return false
            }
        }
        return true
    }
    /**
     * Determines whether a string is valid for use as an XML `NcName`.
     * @param candidate the string to check
     * @return `true` if the string is a valid XML `NcName`
     */
    fun isValidNcName(candidate: String?): Boolean {
        if (candidate == null || candidate.isEmpty()) return false
        // Unlike isValidXmlName, only '_' gets an explicit pass at the start; ':' does not.
        if (!XmlCharacters.isNameStartChar(candidate[0])
            && candidate[0] != '_'
        ) return false
        for (i in 1..<candidate.length) {
            val c = candidate[i]
            // A colon fails at any later position regardless of XmlCharacters. So "a:b" fails here
            // at index 1, while isValidXmlName leaves that character to isNameChar.
            if (c == ':' || !XmlCharacters.isNameChar(c)) {
                return false
            }
        }
        return true
    }
    /**
     * Reduces leafCount nodes to one root by merging adjacent pairs level by level, in place in
     * the leaves list. Each address passed to mergeNodes carries the level in chainIndex (starting
     * at 0) and the pair's position in hashIndex. Example with 5 leaves: level 0 merges (0,1) and
     * (2,3), moves leaf 4 to slot 2 and leaves 3 nodes; level 1 merges (0,1) and moves slot 2 to
     * slot 1; level 2 merges the last two into slot 0.
     */
    fun buildHashTree(params: TreeParams, miner: b_2, startTreeAddress: HashTreeAddress): TreeNode {
        var numNodes = params.config.leafCount
        // Each split row becomes a node of height 0. The list must hold at least leafCount
        // entries.
        val leaves: MutableList<TreeNode> = CursorUtil.splitRows(miner.a as Array<ByteArray>).mapIndexed { index, value ->
            TreeNode(0, value)
        }.toMutableList()

        // The start address keeps the caller's layer, tree index, key pair index, hash index and
        // keyAndMask, but chainIndex is reset to 0.
        val chainIndex = 0
        val startBuilder = HashTreeAddressBuilder(0)
        startBuilder.layer = startTreeAddress.layer
        startBuilder.treeIndex = startTreeAddress.treeIndex
        startBuilder.keyPairIndex = startTreeAddress.keyPairIndex
        startBuilder.chainIndex = chainIndex
        startBuilder.hashIndex = startTreeAddress.hashIndex
        startBuilder.keyAndMask = startTreeAddress.keyAndMask
        var hashTreeAddress : HashTreeAddress= HashTreeAddress(startBuilder)

        while ((numNodes > 1)) {
            // numNodes / 2 is already integer division, so floor changes nothing. With 5 nodes the
            // loop runs for i = 0 and 1.
            for (i in 0 ..< floor((numNodes / 2).toDouble()).toInt()) {
                // Update tree address to work on
                val builder = HashTreeAddressBuilder(0)
                builder.layer = hashTreeAddress.layer
                builder.treeIndex = hashTreeAddress.treeIndex
                builder.keyPairIndex = hashTreeAddress.keyPairIndex
                builder.chainIndex = hashTreeAddress.chainIndex
                builder.hashIndex = i
                builder.keyAndMask = hashTreeAddress.keyAndMask
                hashTreeAddress = HashTreeAddress(builder)
                // Overwriting slot i loses nothing: slot i was already read as input when pair i/2
                // was merged earlier on this level.
                leaves[i] = mergeNodes(params, leaves[2 * i], leaves[2 * i + 1], hashTreeAddress)
            }
            // Make sure left-over nodes are attached to next level
            if ((numNodes % 2 == 1)) {
                // An odd last node is carried up unchanged into the slot just after the merged
                // results.
                leaves[floor((numNodes / 2).toDouble()).toInt()] = leaves[numNodes - 1]
            }
            // Rounding up counts the carried node, so 5 becomes 3, then 2, then 1, which ends the
            // loop.
            numNodes = ceil((numNodes / 2.0)).toInt()
            //update chain index for key mask
            val chainBuilder = HashTreeAddressBuilder(0)
            chainBuilder.layer = hashTreeAddress.layer
            chainBuilder.treeIndex = hashTreeAddress.treeIndex
            chainBuilder.keyPairIndex = hashTreeAddress.keyPairIndex
            // Only chainIndex changes between levels. hashIndex keeps the last pair's index until
            // the next level sets it for each pair.
            chainBuilder.chainIndex = hashTreeAddress.chainIndex + 1
            chainBuilder.hashIndex = hashTreeAddress.hashIndex
            chainBuilder.keyAndMask = hashTreeAddress.keyAndMask
            hashTreeAddress = HashTreeAddress(chainBuilder)
        }
        // With a leafCount of 1 no merge runs, and the first leaf itself is returned.
        return leaves.get(0)
    }
    /**
     * Merge two subtree with equal height together to a larger subtree. The nodes are merged in order
     * left - right; reversed input would result in wrong digests.
     *
     * @param left left node of subtree
     * @param right right node of subtree
     * @param address address for derived values
     * @return the root of the merged subtree
     */
    fun mergeNodes(
        params: TreeParams,
        left: TreeNode?, right: TreeNode?, address: Address
    ): TreeNode {
        // Null children and unequal heights throw before any key derivation takes place.
        if (left == null) {
            throw NullPointerException("left == null")
        }
        if (right == null) {
            throw NullPointerException("right == null")
        }
        if (left.height != right.height) {
            throw IllegalStateException("height of both nodes must be equal")
        }
        // Generate mask for hashing
        val dataHolder = params.dataHolder
        val key: ByteArray = ByteUtils.copy(params.key)
        var currentAddress: Address = address
        // One address is used three times with keyAndMask set to 0, 1 and 2, deriving the hash
        // key, the left mask and the right mask; all other fields are copied. An Address of any
        // other type goes to all three derivations unchanged.
        if (currentAddress is HashTreeAddress) {
            val builder = HashTreeAddressBuilder(0)
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.hashIndex = currentAddress.hashIndex
            builder.keyAndMask = 0
            currentAddress = HashTreeAddress(builder)
        } else if (currentAddress is CompactAddress) {
            val builder = CompactAddressBuilder()
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.keyAndMask = 0
            currentAddress = CompactAddress(builder)
        }
        val hashKey: ByteArray = dataHolder.deriveKey(key, currentAddress.toByteArray())
        if (currentAddress is HashTreeAddress) {
            val builder = HashTreeAddressBuilder(0)
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.hashIndex = currentAddress.hashIndex
            builder.keyAndMask = 1
            currentAddress = HashTreeAddress(builder)
        } else if (currentAddress is CompactAddress) {
            val builder = CompactAddressBuilder()
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.keyAndMask = 1
            currentAddress = CompactAddress(builder)
        }
        val leftMask = dataHolder.deriveKey(key, currentAddress.toByteArray())
        if (currentAddress is HashTreeAddress) {
            val builder = HashTreeAddressBuilder(0)
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.hashIndex = currentAddress.hashIndex
            builder.keyAndMask = 2
            currentAddress = HashTreeAddress(builder)
        } else if (currentAddress is CompactAddress) {
            val builder = CompactAddressBuilder()
            builder.layer = currentAddress.layer
            builder.treeIndex = currentAddress.treeIndex
            builder.keyPairIndex = currentAddress.keyPairIndex
            builder.chainIndex = currentAddress.chainIndex
            builder.keyAndMask = 2
            currentAddress = CompactAddress(builder)
        }
        val rightMask = dataHolder.deriveKey(key, currentAddress.toByteArray())

        // XOR Key with nodes
        val n: Int = params.config.hashLength
        val mask = ByteArray(2 * n)

        for (i in 0..<n) {
            // The first n bytes are the left value XORed with leftMask and the next n are the
            // right value XORed with rightMask. Both values need at least n bytes.
            mask[i] = ((left.value!![i].toInt() xor leftMask[i].toInt()).toByte())
        }
        for (i in 0..<n) {
            mask[i + n] = ((right.value!![i].toInt() xor rightMask[i].toInt()).toByte())
        }

        val digestSize = dataHolder.digestSize
        // These checks run after masking. The key must be digestSize bytes long, and 2*n ==
        // 2*digestSize reduces to requiring hashLength to equal digestSize.
        if (hashKey.size != digestSize) {
            throw IllegalArgumentException("wrong key length")
        }
        if (2 * n != digestSize * 2) {
            throw IllegalArgumentException("wrong in length")
        }
        // The leading 1 is passed unchanged to computeDigest, together with the derived key and
        // the 2n-byte masked input.
        val digest = dataHolder.computeDigest(1, hashKey, mask)
        // The result takes the left child's height with nothing added. So every node buildHashTree
        // creates stays at height 0, and the equal-height check passes there.
        return TreeNode(left.height, digest)
    }

    /**
     * Returns a new insertion-ordered set: the entries of set in its iteration order, then value.
     * The input set is left unchanged. If value is already present, it keeps its earlier position
     * and the size does not grow. Capacity is presized from set.size + 1 through
     * MathUtils.hashCapacity.
     */
    fun addToSet(set: Set<NavBackStackEntry>, value: NavBackStackEntry): LinkedHashSet<NavBackStackEntry> {
        val result = LinkedHashSet<NavBackStackEntry>(MathUtils.hashCapacity(set.size + 1))
        result.addAll(set)
        result.add(value)
        return result
    }

    /**
     * Copies the fields through the constructor, then sets description afterwards with
     * setDescription.
     */
    fun toStickerCopy(stickerData: GenericSticker): StickerEntity {
        return StickerEntity(
            stickerData.stickerId,
            stickerData.categoryName,
            stickerData.bundleType,
            stickerData.bundleName,
            stickerData.iconFileName,
            stickerData.isPro,
            stickerData.innerOrder,
            stickerData.userCount,
            stickerData.downloadState,
            stickerData.isNewOrUpdate).apply {
            setDescription(stickerData.description)
        }
    }
    /**
     * Builds the local bundle path as filesDir/sticker/categoryName/bundleType/bundleName and a
     * remote icon location from categoryName, bundleType and iconPath. The description is taken
     * from description1.
     */
    fun toStickerModel(sticker: StickerEntity, appConfigures: AppConfigures, context: Context): GenericSticker {
        val path = context.filesDir.path
        return GenericSticker(
            sticker.stickerId,
            sticker.categoryName,
            sticker.bundleType,
            sticker.bundleName,
            "$path/sticker/${sticker.categoryName}/${sticker.bundleType}/${sticker.bundleName}",
            sticker.iconPath,
            "https://photo.example/FaceUnityCamera/sticker/${sticker.categoryName}/${sticker.bundleType}/${sticker.iconPath}",
            sticker.description1,
            sticker.isPro,
            sticker.innerOrder,
            sticker.userCount,
            sticker.downloadState,
            sticker.isNewOrUpdate
        )

    }

    /**
     * Replaces each %s in template, left to right, with the next argument. There is no escaping,
     * and any other % sequence is copied as text. Example: ("%s + %s", 1) gives "1 + %s", and
     * ("x=%s", 1, 2) gives "x=1 [2]".
     */
    fun formatWithArgs(template: String, vararg args: Any?): String {
        // Replace each argument with its string form; a failing toString() is logged and described instead
        val argValues = args as Array<Any?>
        for (index in argValues.indices) {
            val arg = argValues[index]
            argValues[index] = if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    // The fallback uses the class name and identity hash, so the throwing toString
                    // is never called again.
                    val objectToString = arg.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings").logp(
                        Level.WARNING,
                        "com.google.common.base.Strings",
                        "lenientToString",
                        "Exception during lenientFormat for $objectToString",
                        e
                    )
                    "<" + objectToString + " threw " + e.javaClass.name + ">"
                }
            }
        }
        // Presizes for about 16 characters per argument plus the template; the builder grows if
        // more is needed.
        val builder = StringBuilder(args.size * 16 + template.length)
        var templateStart = 0
        var i: Int = 0
        while (i < args.size) {
            // The search runs over template only, so a %s that appears in an argument's text is
            // never substituted.
            val placeholderStart: Int = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) break
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i++])
            templateStart = placeholderStart + 2
        }
        // Appends the rest of the template after the last used placeholder, including any %s left
        // unfilled.
        builder.append(template, templateStart, template.length)

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.size) {
            builder.append(" [")
            builder.append(args[i++])
            while (i < args.size) {
                builder.append(", ")
                builder.append(args[i++])
            }
            builder.append(']')
        }

        return builder.toString()
    }
}
