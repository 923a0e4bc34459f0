/*
 * RecyclerView holder that looks up nine child views of a list item once, so binding code reuses
 * these references instead of searching the layout on every bind.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorreTro.recoverimages.videos.R;

public final class DocViewHolder extends RecyclerView.ViewHolder {

  public final FrameLayout popMenuFrame;

  public final RelativeLayout cbContainer;

  public final TextView fileName;

  public final ImageView loadImgContainer;

  public final ImageView loadVideoContainer;

  public final RelativeLayout cbDocsContainer;

  public final RelativeLayout parentDocs;

  public final CardView parentContainer;

  public final ImageView fileImage;

  /**
   * Each lookup returns null if the inflated item lacks that id, so convertView must come from a
   * layout that defines all nine ids.
   */
  public DocViewHolder(View convertView) {
    super(convertView);
    this.loadImgContainer = convertView.findViewById(R.id.loadImgContainers);
    this.loadVideoContainer = convertView.findViewById(R.id.loadVideoContainer);
    this.parentDocs = convertView.findViewById(R.id.relParentDocs);
    this.parentContainer = convertView.findViewById(R.id.lyt_parent_container);
    this.cbContainer = convertView.findViewById(R.id.relCb_container);
    this.cbDocsContainer = convertView.findViewById(R.id.relCbDocsCon);
    this.fileName = convertView.findViewById(R.id.txtFileName);
    this.fileImage = convertView.findViewById(R.id.imgFile);
    this.popMenuFrame = convertView.findViewById(R.id.popMenuFrameDocs);
  }
}
