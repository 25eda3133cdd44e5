/*
 * Backs an Android list of business cards, shown as image rows and optionally split by letter
 * headers that drive fast scrolling. Subclasses fill loadedBusinessCards in reloadBusinessCards.
 * resetFilter or applyFilter then copies or narrows that list into filteredBusinessCards, and
 * refreshView turns it into listItems, the flat list that every adapter and indexer method reads.
 * Headers and an AlphabetIndexer are built only when the current sort key is a fast-scroll
 * trigger, so sort must run before sections can appear. Each change to the cards, the filter or
 * the sort rebuilds listItems and calls notifyDataSetChanged.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.enums.bc.BcSortKey;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.BusinessCardFilters;
import com.talverix.insbc.utils.BusinessCardSorters;
import com.talverix.insbc.utils.ImageUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBCListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Cursor column the indexer reads; prepareIndexer uses it both to name the column and to look
     * up its index.
     */
    private static final String INDEXER_COLUMN = "value";

    protected IBusinessCardRepository businessCardRepository;

    /**
     * Cards in the order they were loaded and sorted; both filter paths start from this list, not
     * from the filtered one.
     */
    protected List<BusinessCard> loadedBusinessCards;
    protected List<BusinessCard> filteredBusinessCards;
    /**
     * Rows actually shown, with card rows mixed with letter headers, so once headers exist its
     * positions no longer match filteredBusinessCards.
     */
    protected List<ListItem> listItems;

    protected Context context;

    /**
     * Kept so that sort can reapply the same filter after reordering the cards.
     */
    private String currentFilter = "";
    /**
     * Stays null until sort is called, which keeps the list free of headers.
     */
    private BcSortKey bcSortKey;

    private AlphabetIndexer indexer;
    /**
     * Header letters in list order, one character per section, handed to the AlphabetIndexer.
     */
    private String alphabet;

    public AbstractBCListAdapter(IBusinessCardRepository businessCardRepository, Context context) {
        this.businessCardRepository = businessCardRepository;
        this.context = context;

        // The subclass fills loadedBusinessCards here; bcSortKey is still null, so any rows built
        // now have no headers.
        reloadBusinessCards();
        // A failed load leaves the list null. It then starts empty; the stored cards stay.
        if (loadedBusinessCards == null) {
            loadedBusinessCards = new ArrayList<BusinessCard>();
        }
        // Makes sure the filtered list and rows exist even when the load failed and the subclass
        // never reached its own resetFilter.
        resetFilter();
    }

    /**
     * Deletes every stored card of the current user; a SQLException is only logged.
     */
    protected void removeUserBc() {
        try {
            businessCardRepository.deleteAllByUser(LocalUserManager.getCurrentUser());
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, header and card, so a recycled view is only handed back to a
        // row of the same kind.
        return ListItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is 0 for headers and 1 for cards; getBcView and getSectionView rely on this
        // separation when they cast the recycled view's tag.
        return listItems.get(position).type.ordinal();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public ListItem getItem(int i) {
        return listItems.get(i);
    }

    /**
     * Header rows give absent, so callers must check the result before using a tapped position.
     */
    public Optional<BusinessCard> getBusinessCardForPosition(int i) {
        ListItem listItem = getItem(i);
        return listItem.type == ListItemType.BC ? Optional.of(listItem.businessCard) : Optional.<BusinessCard>absent();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever rows are rebuilt.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListItem listItem = getItem(position);
        return listItem.type == ListItemType.BC ? getBcView(viewGroup, inflater, view, listItem) :
                getSectionView(viewGroup, inflater, view, listItem);
    }

    /**
     * Inflates and tags a card row only when no recycled view is given; otherwise it reuses the
     * holder stored in the tag.
     */
    private View getBcView(ViewGroup viewGroup, LayoutInflater inflater, View view, ListItem listItem) {
        View rowView = view;
        if (view == null) {
            rowView = inflater.inflate(R.layout.single_item_bc_list, viewGroup, false);

            ImageView bcImage = (ImageView) rowView.findViewById(R.id.single_item_bc_list_image_bc);
            BcRowViewHolder viewHolder = new BcRowViewHolder(bcImage);
            rowView.setTag(viewHolder);
        }

        BcRowViewHolder holder = (BcRowViewHolder) rowView.getTag();
        BusinessCard businessCard = listItem.businessCard;
        holder.bcImage.setImageBitmap(getImageForDisplay(businessCard));

        return rowView;
    }

    private View getSectionView(ViewGroup viewGroup, LayoutInflater inflater, View view, ListItem listItem) {
        View rowView = view;
        if (view == null) {
            rowView = inflater.inflate(R.layout.single_item_bc_section, viewGroup, false);

            TextView sectionLetter = (TextView) rowView.findViewById(R.id.single_item_bc_section_text);
            SectionRowViewHolder sectionRowViewHolder = new SectionRowViewHolder(sectionLetter);
            rowView.setTag(sectionRowViewHolder);
        }

        SectionRowViewHolder holder = (SectionRowViewHolder) rowView.getTag();
        String letter = listItem.letter;
        holder.sectionLetterTextView.setText(letter);
        // The header row view is marked disabled on every bind.
        rowView.setEnabled(false);

        return rowView;
    }

    /**
     * Returns the obverse photo as a bitmap, or the placeholder when there is no obverse photo,
     * the photo has no filename, or loading yields nothing.
     */
    private Bitmap getImageForDisplay(BusinessCard businessCard) {
        Photo obversePhoto = businessCard.getObverseImage();
        if (obversePhoto != null && obversePhoto.getFilename() != null) {
            Optional<Bitmap> bitmap = obversePhoto.getAsBitmap(context);
            if (bitmap.isPresent()) {
                return bitmap.get();
            }
        }
        return ImageUtils.getPlaceholder(context);
    }

    public void resetFilter() {
        currentFilter = "";
        // A copy, so the filtered list can later be replaced without touching the loaded list.
        filteredBusinessCards = new ArrayList<BusinessCard>(loadedBusinessCards);
        refreshView();
        notifyDataSetChanged();
    }

    public void applyFilter(String filter) {
        this.currentFilter = filter;
        // Null or empty means no filter; resetFilter then stores the empty string, so a null never
        // stays in currentFilter.
        if (filter == null || "".equals(filter)) {
            resetFilter();
        } else {
            filteredBusinessCards = BusinessCardFilters.filterByPattern(loadedBusinessCards, filter);
            refreshView();
            notifyDataSetChanged();
        }
    }

    private void refreshView() {
        listItems = new ArrayList<ListItem>();
        // Sections are built only when a sort key is set and flagged as a fast-scroll trigger;
        // prepareIndexer reads the alphabet that prepareListWithSections sets, so this order
        // matters.
        if (bcSortKey != null && bcSortKey.isFastScrollTrigger()) {
            prepareListWithSections();
            prepareIndexer(listItems);
        } else {
            prepareListWithoutSections();
        }
    }

    private void prepareListWithoutSections() {
        for (BusinessCard bc : filteredBusinessCards) {
            listItems.add(new ListItem(bc));
        }
    }

    /**
     * For cards with sort texts Adam, Anna, Bob this yields the rows A, Adam, Anna, B, Bob and the
     * alphabet AB.
     */
    private void prepareListWithSections() {
        StringBuilder alphabetBuilder = new StringBuilder();
        // Starts as a space, so a leading card whose sort text begins with a space gets no header
        // of its own.
        char letter = ' ';
        for (BusinessCard bc : filteredBusinessCards) {
            String text = BusinessCardSorters.getStringSortPropertyForKey(bc, bcSortKey);
            // A card with empty sort text opens no header and falls under the previous one.
            if (text.length() > 0) {
                char firstLetter = text.charAt(0);

                // A header opens whenever the first character differs from the last header's; the
                // comparison is case-sensitive, so anna after Adam opens a separate a section.
                if (firstLetter != letter) {
                    letter = firstLetter;
                    listItems.add(new ListItem(String.valueOf(letter)));
                    alphabetBuilder.append(letter);
                }
            }
            listItems.add(new ListItem(bc));
        }
        alphabet = alphabetBuilder.toString();
    }

    public void sort(BcSortKey bcSortKey) {
        this.bcSortKey = bcSortKey;

        // Sorts the loaded list in place, then reapplies the filter so the filtered rows and
        // headers follow the new order.
        BusinessCardSorters.sortBusinessCard(loadedBusinessCards, bcSortKey);
        applyFilter(currentFilter);
    }

    public abstract void reloadBusinessCards();

    /**
     * Adds one cursor row per list item, so indexer positions equal adapter positions; header rows
     * hold the letter in both columns, and card rows hold the remote id and the sort text.
     */
    private void prepareIndexer(List<ListItem> data) {
        MatrixCursor filteredCursor = new MatrixCursor(new String[]{"_id", INDEXER_COLUMN}, data.size());
        for (ListItem listItem : data) {
            if (listItem.type == ListItemType.BC) {
                filteredCursor.newRow().add(listItem.businessCard.getRemoteId()).add(BusinessCardSorters.getStringSortPropertyForKey(listItem.businessCard, bcSortKey));
            } else {
                filteredCursor.newRow().add(listItem.letter).add(listItem.letter);
            }
        }
        indexer = new AlphabetIndexer(filteredCursor, filteredCursor.getColumnIndex(INDEXER_COLUMN), alphabet);
    }

    @Override
    public Object[] getSections() {
        // The indexer is set only by prepareIndexer, so these three methods reflect the last
        // refresh that built sections.
        return indexer.getSections();
    }

    @Override
    public int getPositionForSection(int i) {
        return indexer.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return indexer.getSectionForPosition(i);
    }

    /**
     * view types
     */
    private enum ListItemType {
        SECTION,
        BC
    }

    /**
     * Holds either a card or a header letter; type tells which field is set, and the other stays
     * null.
     */
    private class ListItem {
        ListItemType type;
        BusinessCard businessCard;
        String letter;

        private ListItem(BusinessCard businessCard) {
            this.type = ListItemType.BC;
            this.businessCard = businessCard;
        }

        private ListItem(String letter) {
            this.type = ListItemType.SECTION;
            this.letter = letter;
        }
    }

    /**
     * Caches the image view looked up once per inflated card row.
     */
    static class BcRowViewHolder {
        ImageView bcImage;

        BcRowViewHolder(ImageView bcImage) {
            this.bcImage = bcImage;
        }
    }

    static class SectionRowViewHolder {
        TextView sectionLetterTextView;

        SectionRowViewHolder(TextView sectionLetterTextView) {
            this.sectionLetterTextView = sectionLetterTextView;
        }
    }

}
