/*
 * Lesson value that crosses Android component boundaries as a Parcel. writeToParcel writes every
 * field in one fixed order, and CREATOR has to read them back in exactly that order, or later
 * fields come out misaligned. Two constructors fill most fields, and the no-argument one leaves
 * every field at its default.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public final class ParcelableLesson
		implements
		Parcelable
{
	public static final Parcelable.Creator<ParcelableLesson> CREATOR = new android.support.v4.media.c_2( 18 );

	public boolean active;
	public int count;
	public Date date;
	public int endIndex;
	public boolean flagged;
	public int idA;
	public int idB;

	public int level;
	public String code;
	public String extra;
	public String location;
	public String name;
	public boolean isFirst;
	public boolean isLast;
	public String remarkA;
	public String remarkB;
	public String room;
	public int startIndex;
	public String teacher;
	public String title;
	public int type;

	public int slot;

	/**
	 * Leaves idA at 0. Parameter names do not follow the fields: str3 becomes title, str4 room,
	 * str5 teacher and str6 location. remarkA, remarkB, flagged and extra stay unset.
	 */
	public ParcelableLesson( int i, boolean bl, boolean bl2, int i2, Date date, int i3, String str, boolean bl3, int level, String str2, String str3, String str4, String str5, String str6, int startIndex, int endIndex, int count )
	{
		this.idB = i;
		this.isFirst = bl;
		this.isLast = bl2;
		this.slot = i2;
		this.date = date;
		this.type = i3;
		this.name = str;
		this.active = bl3;
		this.level = level;
		this.code = str2;
		this.room = str4;
		this.teacher = str5;
		this.location = str6;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.count = count;
		this.title = str3;
	}

	public ParcelableLesson()
	{
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel( Parcel parcel, int i )
	{
		// Adding or moving a field here needs the same change on CREATOR's reading side. Booleans
		// are written as one byte each, 1 for true and 0 for false.
		parcel.writeInt( this.idA );
		parcel.writeInt( this.idB );
		parcel.writeByte( ( byte ) ( this.isFirst ?
				1 : 0 ) );
		parcel.writeByte( ( byte ) ( this.isLast ?
				1 : 0 ) );
		parcel.writeInt( this.slot );
		parcel.writeInt( this.type );
		parcel.writeString( this.name );
		parcel.writeByte( ( byte ) ( this.active ?
				1 : 0 ) );
		parcel.writeInt( this.level );
		parcel.writeString( this.code );
		parcel.writeString( this.room );
		parcel.writeString( this.teacher );
		parcel.writeString( this.location );
		parcel.writeInt( this.startIndex );
		parcel.writeInt( this.endIndex );
		parcel.writeInt( this.count );
		parcel.writeString( this.title );
		// A null date is written as 0, the same value as an instant at epoch millisecond 0, so the
		// two cannot be told apart once written.
		if ( this.date != null )
		{
			parcel.writeLong( this.date.getTime() );
		} else
		{
			parcel.writeLong( 0 );
		}
		parcel.writeString( this.remarkA );
		parcel.writeString( this.remarkB );
		parcel.writeByte( ( byte ) ( this.flagged ?
				1 : 0 ) );
		parcel.writeString( this.extra );
	}

	/**
	 * Same as the other field constructor, but it also sets idA from the first argument.
	 */
	public ParcelableLesson( int idA, int i, boolean bl, boolean bl2, int i2, Date date, int i3, String str, boolean bl3, int level, String str2, String str3, String str4, String str5, String str6, int startIndex, int endIndex, int count )
	{
		this.idA = idA;
		this.idB = i;
		this.isFirst = bl;
		this.isLast = bl2;
		this.slot = i2;
		this.date = date;
		this.type = i3;
		this.name = str;
		this.active = bl3;
		this.level = level;
		this.code = str2;
		this.room = str4;
		this.teacher = str5;
		this.location = str6;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.count = count;
		this.title = str3;
	}
}
