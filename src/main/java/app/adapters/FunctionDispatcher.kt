/*
 * Turns a single-argument callback into one of several unrelated actions picked by fnId, casting
 * both receiver and p1 to the types that branch expects, so a fnId paired with the wrong receiver
 * or argument fails with a ClassCastException. The actions include updating editor fragments and
 * their adapter, starting background loads on a fragment's lifecycleScope, building a DataStore
 * migration and handling data corruption, pruning date-keyed preference sets, showing a result
 * fragment, and rendering serial descriptor elements. Several branches return Unit, and the rest
 * return the value the caller is waiting for.
 */
package app.adapters

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.lifecycleScope
import app.melrivan.MelriVanPreviewFragment
import app.melrivan.ResultFragment
import app.collections.SubOptionHolder
import app.coroutine.BlockingUtil
import app.makeup2.MakeupManager
import app.shape.CollageData
import android.net.Uri
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import com.fenvaro.lib.photos.editor.view.CategoryFragment
import com.fenvaro.lib.photos.editor.view.CategoryLoadBlock
import com.fenvaro.lib.photos.editor.view.ContentFragment
import com.fenvaro.lib.photos.editor.view.LayoutOptionsBlock
import com.fenvaro.lib.photos.editor.view.LayoutsFragment
import com.google.firebase.datastorage.JavaDataStorage
import com.google.firebase.sessions.M_2
import com.google.firebase.sessions.N_2
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder as SerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import settings.EditorSettings
import storage.TimeKeyFormatter
import java.util.Collections
import java.util.Objects

// Single-argument callback whose behaviour is selected by fnId; receiver is the captured object.
class FunctionDispatcher(@JvmField val receiver:Any?,@JvmField val fnId:Int):(Any?)->Any?{
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1:Any?):Any?{
    return when(fnId){
      // A collection that contains itself would recurse forever in toString, so that element is
      // shown as a fixed placeholder instead.
      0->if(p1===receiver as AbstractCollection<*>){"(this Collection)"}else{p1.toString()}
      1->{
        // p1 must be a List<String>, and each code in it is removed from the manager's
        // currentValues.
        for(planCode in p1 as List<String>){
          (receiver as MakeupManager).currentValues.remove(planCode)
        }
        Unit
      }
      2->{
        Log.e("LookConfigInflater","InflateException(inflateLookList:${receiver as String}): ${p1 as Exception}")
        Unit
      }
      3->{
        (p1 as List<*>?)?.let{
          (receiver as LayoutsFragment).apply{BlockingUtil.launch(lifecycleScope,optionsCallback,block=LayoutOptionsBlock(this,it,null))}
        }
        Unit
      }
      4->{
        (p1 as EditorSettings?)?.takeIf{i->i.size()>0}?.let{i->
          val fragment=receiver as CategoryFragment
          // Base items are put first and the loaded settings after them, so the loaded entries are
          // layered on top of the base set.
          fragment.items.putAll(fragment.baseItems)
          val items=fragment.items
          items.putAll(i)
          // The collage is read at index position-3 of the loaded settings, so position 5 reads
          // index 2.
          fragment.selectedCollage=i.valueAt(fragment.position-3)as CollageData
          val adapter=fragment.adapter!!
          val position=fragment.position
          adapter.items=items
          // The old selection is saved before it is overwritten, so the adapter holds both the old
          // and the new selected positions before the full refresh.
          adapter.previousPosition=adapter.selectedPosition
          adapter.selectedPosition=position
          adapter.notifyDataSetChanged()
        }
        Unit
      }
      5->{
        (p1 as List<*>?)?.let{
          (receiver as ContentFragment).apply{BlockingUtil.launch(lifecycleScope,optionsCallback,block=CategoryLoadBlock(it,this,null))}
        }
        Unit
      }
      6->{
        val context=p1 as Context
        // Returns a one-element migration list that carries the SharedPreferences named by
        // storeName into the DataStore.
        listOf(SharedPreferencesMigration(context,(receiver as JavaDataStorage).storeName))
      }
      7->{
        Log.w("FirebaseSessions","CorruptionException in session data DataStore",p1 as CorruptionException)
        // After logging, a new M_2 is built from the receiver and returned as this branch's
        // result.
        M_2((receiver as N_2).a.a(null),null,null)
      }
      8->{
        val prefs=p1 as MutablePreferences
        val formatter=receiver as TimeKeyFormatter
        var count=0L
        // Only entries whose value is a Set are changed, and all other entries are kept as they
        // are.
        for(entry in prefs.asMap().entries){
          if(entry.value is Set<*>){
            val key=entry.key as Preferences.Key<Set<String>>
            val value=entry.value as Set<*>
            val today=formatter.formatDate(System.currentTimeMillis())
            // A set holding today's key is cut down to today alone, so {yesterday, today} becomes
            // {today} and adds 1 to count, while a set without today is removed.
            if(value.contains(today)){
              val todaySet=HashSet<String>(1)
              if(!todaySet.add(Objects.requireNonNull(today))){
                throw IllegalArgumentException("duplicate element: $today")
              }
              prefs.set(key,Collections.unmodifiableSet(todaySet))
              count+=1L
              continue
            }
            prefs.remove(key)
          }
        }
        val countKey=TimeKeyFormatter.countKey
        // The count key holds how many sets survived, and a zero count removes the key instead of
        // storing 0.
        if(count==0L){prefs.remove(countKey)}else{prefs.set(countKey,count)}
        null
      }
      9->{
        val (uri,filePath)=p1 as Pair<Uri?,String?>
        val host=(receiver as MelriVanPreviewFragment).host
        // Nothing is shown when the fragment has no host or the uri is null.
        if(host!=null){
          val activity=host as MelriVanLoadActivity
          if(uri!=null){
            val transaction=activity.supportFragmentManager.beginTransaction()
            val resultFragment=ResultFragment(false)
            val bundle=Bundle()
            bundle.putParcelable("key_save_finish_uri",uri)
            resultFragment.arguments=bundle
            transaction.add(R.id.res_quick_preview_container,resultFragment,null)
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved.
            transaction.commitAllowingStateLoss()
          }
        }
        Unit
      }
      10->{
        // p1 is the element index, and the result reads like "name: serialName" for that element.
        val index=p1 as Int
        val descriptor=receiver as SerialDescriptor
        "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
      }
      11->{
        val builder=p1 as SerialDescriptorBuilder
        // The holder's annotations are copied onto the descriptor being built.
        builder.annotations=(receiver as SubOptionHolder).annotations
        Unit
      }
      else->{
        // Any other fnId formats a descriptor element in the same way as fnId 10.
        val index=p1 as Int
        val descriptor=receiver as SerialDescriptor
        "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
      }
    }
  }
}
