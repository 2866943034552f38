package com.cysavio.secureapp.ui.card.edit.view;

/**
 * Holds no fields or behaviour. It is the binding target of
 * CustomEditableFieldViewWrapper_ViewBinding.
 */
public class CustomEditableFieldViewWrapper {
}
