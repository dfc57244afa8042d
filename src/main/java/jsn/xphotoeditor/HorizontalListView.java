package jsn.xphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The mirror screen's strip of options: a Gallery whose divider width is the space between items. */
public class HorizontalListView extends Gallery
{
	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDividerWidth(int width)
	{
		setSpacing(width);
	}
}
