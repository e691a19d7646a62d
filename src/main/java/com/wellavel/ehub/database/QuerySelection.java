/*
 * Holds an SQL selection string and its positional arguments so they can be built up, carried
 * through a Bundle or Parcel under the key querySelection, and later passed to a query.
 * createSearch builds a word-by-column LIKE search; andEquals, addArg and addArgs then extend it,
 * keeping each ? lined up with its argument.
 */
package com.wellavel.ehub.database;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ObjectArrays;

import java.util.ArrayList;
import java.util.Arrays;

public class QuerySelection implements Parcelable {
	
	public String selection;
	public String[] selectionArgs;
	
	public QuerySelection(String selection2, String[] selectionArgs2) {
		selection = selection2;
		selectionArgs = selectionArgs2;
	}

	/**
	 * Leaves both fields null; createSearch fills them in.
	 */
	public QuerySelection() {/*For use in static method*/}
	
	// Builds a selection matching rows in which every word of the text arg
	// appears in at least one of the given columns.
	public static QuerySelection createSearch(String text, String... columns) {
		
		QuerySelection search = new QuerySelection();
		String[] matchWords = text.replace(",", "").split(" ");
		search.selection = "(";
		ArrayList<String> args = new ArrayList<String>();
		// Example: text "ann, lee" with columns name and city yields (name LIKE ? OR city LIKE ?)
		// AND (name LIKE ? OR city LIKE ?) with args %ann%, %ann%, %lee%, %lee%. Doubled spaces
		// give an empty word whose %% matches any non-null value.
		for(int i = 0; i < matchWords.length; i++) {
			for(int j = 0; j < columns.length; j++) {
				search.selection += columns[j] + " LIKE ?";
				args.add("%"+matchWords[i]+"%");
				search.selection += (j != columns.length - 1) ?  " OR " : ")";
			}
				if(matchWords.length > 0 && i != matchWords.length - 1) {
				search.selection += " AND (";
			}
		}
		
		// The selection stays a lone ( only when no columns are passed and the text is one word;
		// it then becomes (0=0), which matches every row.
		search.selection = emptyToTrue(search.selection);
		
		search.selectionArgs = args.toArray(new String[] {});
		
		return search;
	}
	
	private static String emptyToTrue(String s) {
		if(s.equalsIgnoreCase("(")) {
			return "(0=0)";
		}
		else {
			return s;
		}
	}
	
	/**
	 * Appends to the current selection, so selection must already be set; the new ? takes the
	 * argument appended last.
	 */
	public void andEquals(String column, String numberOrWhateverText) {
		selection += " AND "+column+" = ?";
		this.addArg(numberOrWhateverText);
	}

	public static final Creator<QuerySelection> CREATOR = new Creator<QuerySelection>() {
		@Override
		public QuerySelection createFromParcel(Parcel in) {
			return new QuerySelection(in);
		}

		@Override
		public QuerySelection[] newArray(int size) {
			return new QuerySelection[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order requires
	 * changing the other.
	 */
	protected QuerySelection(Parcel in) {
		selection = in.readString();
		selectionArgs = in.createStringArray();
	}
	
	public static QuerySelection fromBundle(Bundle bundle) {
	  return bundle.getParcelable("querySelection");
  }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(selection);
		dest.writeStringArray(selectionArgs);
	}

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("querySelection", this);
    return bundle;
  }

  /**
   * Copies the array into one a slot longer on every call, so each ? added to the selection needs
   * exactly one call.
   */
  public void addArg(String arg) {
    if (selectionArgs == null) {
      selectionArgs = new String[]{arg};
    } else {
      selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
      selectionArgs[selectionArgs.length - 1] = arg;
    }
  }

  public void addArgs(String[] args) {
    // Like addArg, this handles a null selectionArgs before concatenating.
    if (this.selectionArgs == null) {
      this.selectionArgs = args;
      return;
    }
    // Guava builds a new array with the existing arguments first and the new ones after them,
    // keeping placeholder order.
    this.selectionArgs = ObjectArrays.concat(this.selectionArgs,args, String.class);
  }
}
