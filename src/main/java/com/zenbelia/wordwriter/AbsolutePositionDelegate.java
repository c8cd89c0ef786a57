/*
 * Implements AbsolutePositioning by forwarding each getter and setter straight to the
 * PositionedFrame in model. Position, width, height, the exact-height flag and both origins are
 * read from and written to that frame. The class keeps no state of its own and does no checks.
 */
package com.zenbelia.wordwriter;

class AbsolutePositionDelegate implements AbsolutePositioning
{
	/**
	 * Assigned by the constructor. If it is null, any accessor below throws NullPointerException
	 * when called.
	 */
	protected PositionedFrame model;

	public AbsolutePositionDelegate(PositionedFrame model)
	{
		this.model = model;
	}

	public PositionedFrame getModel()
	{
		return model;
	}

	//
	// AbsolutePositioning
	//

	public int getX()
	{
		return model.getX();
	}

	public void setX(int value)
	{
		model.setX(value);
	}

	public int getY()
	{
		return model.getY();
	}

	public void setY(int value)
	{
		model.setY(value);
	}

	public int getWidth()
	{
		return model.getWidth();
	}

	public void setWidth(int value)
	{
		model.setWidth(value);
	}

	public int getHeight()
	{
		return model.getHeight();
	}

	public void setHeight(int value)
	{
		model.setHeight(value);
	}

	public boolean getHeightExact()
	{
		return model.getHeightExact();
	}

	public void setHeightExact(boolean value)
	{
		model.setHeightExact(value);
	}

	public HorizontalOrigin getOriginX()
	{
		return model.getOriginX();
	}

	public void setOriginX(HorizontalOrigin value)
	{
		model.setOriginX(value);
	}

	public VerticalOrigin getOriginY()
	{
		return model.getOriginY();
	}

	public void setOriginY(VerticalOrigin value)
	{
		model.setOriginY(value);
	}
}
