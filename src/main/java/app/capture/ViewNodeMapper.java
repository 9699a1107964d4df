/*
 * Converts a captured tree of TextSegment nodes into protobuf messages. mapTree builds one
 * ViewTree per node, holding its view id, a RestrictionTypes node from mapNode, a format, and its
 * children mapped recursively in list order. mapNode copies only the properties a segment actually
 * has, leaving absent ones at protobuf defaults. It adds optional sub-messages for text content,
 * geometry and text styling. Integer codes become enum values; an unknown code leaves the enum
 * null, and the not-null check that follows then throws.
 */
package app.capture;

import app.text.tree.TextSegment;
import com.solraren.protobuf.GeneratedMessageLite;
import kotlin.jvm.internal.Intrinsics;
import serialization.TextFormatter;

import java.util.Iterator;
import java.util.List;

public final class ViewNodeMapper {
    /**
     * Each scalar is set only when it is non-null, so an unset property keeps the protobuf default
     * instead of being written. Numbers are narrowed with intValue or floatValue, so an x of 12.7
     * is stored as 12.
     */
    public static RestrictionTypes mapNode(TextSegment viewLight) {
        LanguageSetResult.Alignment alignment;
        TextContent.Builder textBuilder;
        Geometry.Builder geometryBuilder;
        LanguageSetResult.Builder textInfosBuilder;
        Intrinsics.checkNotNullParameter(viewLight, "viewLight");
        RestrictionTypes.Builder builder = RestrictionTypes.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        Number x = viewLight.getX();
        if (x != null) {
            builder.setX(x.intValue());
        }
        Number y = viewLight.getY();
        if (y != null) {
            builder.setY(y.intValue());
        }
        Number width = viewLight.getWidth();
        if (width != null) {
            builder.setWidth(width.intValue());
        }
        Number height = viewLight.getHeight();
        if (height != null) {
            builder.setHeight(height.intValue());
        }
        // Image, placeholder and background colour exclude one another, in that order: an image id
        // wins, then a placeholder type, and only a segment with neither gets its background
        // colour.
        String imageId = viewLight.getImageId();
        RestrictionTypes.PlaceholderType placeholder = null;
        if (imageId != null) {
            Intrinsics.checkNotNullParameter(imageId, "value");
            builder.setImageId(imageId);
            // Image bytes go out only together with an image id; a segment with bytes but no id
            // sends no image data.
            byte[] imageData = viewLight.getImageData();
            if (imageData != null) {
                ListObserver.Bytes bytes = ListObserver.copyFrom(imageData, 0, imageData.length);
                Intrinsics.checkNotNullExpressionValue(bytes, "copyFrom(it)");
                Intrinsics.checkNotNullParameter(bytes, "value");
                builder.setImageData(bytes);
            }
        } else if (viewLight.getPlaceholderType() != null) {
            Number placeholderType = viewLight.getPlaceholderType();
            if (placeholderType != null) {
                // Codes 0 to 3 map to unspecified, image, keyboard and map; any other code leaves
                // placeholder null, so the check below throws.
                switch (placeholderType.intValue()) {
                    case 0:
                        placeholder = RestrictionTypes.PlaceholderType.PLACEHOLDER_UNSPECIFIED;
                        break;
                    case 1:
                        placeholder = RestrictionTypes.PlaceholderType.PLACEHOLDER_IMAGE;
                        break;
                    case 2:
                        placeholder = RestrictionTypes.PlaceholderType.PLACEHOLDER_KEYBOARD;
                        break;
                    case 3:
                        placeholder = RestrictionTypes.PlaceholderType.PLACEHOLDER_MAP;
                        break;
                }
                Intrinsics.checkNotNullExpressionValue(placeholder, "forNumber(it)");
                Intrinsics.checkNotNullParameter(placeholder, "value");
                builder.setPlaceholderType(placeholder);
            }
        } else {
            Number backgroundColor = viewLight.getBackgroundColor();
            if (backgroundColor != null) {
                // The colour int is passed through TextFormatter.format and stored as the
                // resulting string.
                String formatName = TextFormatter.format(backgroundColor.intValue());
                Intrinsics.checkNotNullParameter(formatName, "value");
                builder.setBackgroundColor(formatName);
            }
        }
        Number alpha = viewLight.getAlpha();
        if (alpha != null) {
            builder.setAlpha(alpha.floatValue());
        }
        Boolean visible = viewLight.isVisible();
        if (visible != null) {
            builder.setVisible(visible.booleanValue());
        }
        Boolean clickable = viewLight.isClickable();
        if (clickable != null) {
            builder.setClickable(clickable.booleanValue());
        }
        Boolean scrollable = viewLight.isScrollable();
        if (scrollable != null) {
            builder.setScrollable(scrollable.booleanValue());
        }
        Number elevation = viewLight.getElevation();
        if (elevation != null) {
            builder.setElevation(elevation.floatValue());
        }
        // Text content is added only when a text value exists; its type defaults to 0 when unset.
        String textValue = viewLight.getTextValue();
        if (textValue != null) {
            textBuilder = TextContent.newBuilder();
            Intrinsics.checkNotNullExpressionValue(textBuilder, "newBuilder()");
            Intrinsics.checkNotNullParameter(textBuilder, "builder");
            String value = viewLight.getTextValue();
            if (value == null) {
                value = "";
            }
            Intrinsics.checkNotNullParameter(value, "value");
            textBuilder.setValue(value);
            Integer type = viewLight.getTextType();
            textBuilder.setType(type != null ? type.intValue() : 0);
            GeneratedMessageLite builtText = textBuilder.build();
            Intrinsics.checkNotNullExpressionValue(builtText, "_builder.build()");
            TextContent textContent = (TextContent) builtText;
            Intrinsics.checkNotNullParameter(textContent, "value");
            builder.setTextContent(textContent);
        }
        // Geometry is attached only when its width is non-zero. With width 0 and height 50, no
        // geometry message is sent at all, even though height, left or top are set.
        if (!(viewLight.getGeometryWidth() == 0.0f)) {
            geometryBuilder = Geometry.newBuilder();
            Intrinsics.checkNotNullExpressionValue(geometryBuilder, "newBuilder()");
            Intrinsics.checkNotNullParameter(geometryBuilder, "builder");
            geometryBuilder.setWidth(viewLight.getGeometryWidth());
            geometryBuilder.setLeft(viewLight.getGeometryLeft());
            geometryBuilder.setTop(viewLight.getGeometryTop());
            geometryBuilder.setHeight(viewLight.getGeometryHeight());
            GeneratedMessageLite builtGeometry = geometryBuilder.build();
            Intrinsics.checkNotNullExpressionValue(builtGeometry, "_builder.build()");
            Geometry geometry = (Geometry) builtGeometry;
            Intrinsics.checkNotNullParameter(geometry, "value");
            builder.setGeometry(geometry);
        }
        // Text styling is sent only when a size exists. A missing font, colour, weight or
        // decoration becomes an empty string, and a missing style becomes 0.
        Number textSize = viewLight.getTextInfosSize();
        if (textSize != null) {
            textSize.doubleValue();
            textInfosBuilder = LanguageSetResult.newBuilder();
            Intrinsics.checkNotNullExpressionValue(textInfosBuilder, "newBuilder()");
            Intrinsics.checkNotNullParameter(textInfosBuilder, "builder");
            Double size = viewLight.getTextInfosSize();
            // The double size is narrowed to float, so it may lose precision.
            textInfosBuilder.setSize(size != null ? (float) size.doubleValue() : 0.0f);
            String font = viewLight.getTextInfosFont();
            if (font == null) {
                font = "";
            }
            Intrinsics.checkNotNullParameter(font, "value");
            textInfosBuilder.setFont(font);
            Integer alignmentNumber = viewLight.getTextInfosAlignment();
            // A null alignment counts as 0, which is unspecified. Codes 1 to 5 map to left,
            // center, right, justified and natural; any other code leaves alignment null, so the
            // check below throws.
            if (alignmentNumber == null) {
                alignment = LanguageSetResult.Alignment.ALIGNMENT_UNSPECIFIED;
            } else {
                switch (alignmentNumber.intValue()) {
                    case 0:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_UNSPECIFIED;
                        break;
                    case 1:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_LEFT;
                        break;
                    case 2:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_CENTER;
                        break;
                    case 3:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_RIGHT;
                        break;
                    case 4:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_JUSTIFIED;
                        break;
                    case 5:
                        alignment = LanguageSetResult.Alignment.ALIGNMENT_NATURAL;
                        break;
                    default:
                        alignment = null;
                        break;
                }
            }
            Intrinsics.checkNotNullExpressionValue(alignment, "forNumber(viewLight.textInfosAlignment ?: 0)");
            Intrinsics.checkNotNullParameter(alignment, "value");
            textInfosBuilder.setAlignment(alignment);
            String color = viewLight.getTextInfosColor();
            if (color == null) {
                color = "";
            }
            Intrinsics.checkNotNullParameter(color, "value");
            textInfosBuilder.setColor(color);
            Integer style = viewLight.getTextInfosStyle();
            textInfosBuilder.setStyle(style != null ? style.intValue() : 0);
            String weight = viewLight.getTextInfosWeight();
            if (weight == null) {
                weight = "";
            }
            Intrinsics.checkNotNullParameter(weight, "value");
            textInfosBuilder.setWeight(weight);
            String decoration = viewLight.getTextInfosDecoration();
            String str = decoration != null ? decoration : "";
            Intrinsics.checkNotNullParameter(str, "value");
            textInfosBuilder.setDecoration(str);
            GeneratedMessageLite builtTextInfos = textInfosBuilder.build();
            Intrinsics.checkNotNullExpressionValue(builtTextInfos, "_builder.build()");
            LanguageSetResult languageSetResult = (LanguageSetResult) builtTextInfos;
            Intrinsics.checkNotNullParameter(languageSetResult, "value");
            builder.setTextInfos(languageSetResult);
        }
        // Builds the final message from every field set above; the builder is local, so each call
        // returns its own object.
        GeneratedMessageLite built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "_builder.build()");
        return (RestrictionTypes) built;
    }

    /**
     * Recurses depth-first, one call per node, so stack use grows with tree depth, and children
     * keep the order of getChildren.
     */
    public static ViewTree mapTree(TextSegment viewLight) {
        ViewTree.ViewFormat viewFormat;
        Intrinsics.checkNotNullParameter(viewLight, "viewLight");
        ViewTree.Builder builder = ViewTree.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.setViewId(viewLight.getViewId());
        RestrictionTypes node = mapNode(viewLight);
        Intrinsics.checkNotNullParameter(node, "value");
        builder.setNode(node);
        // The chain below maps codes 0 to 3 to unspecified, web element, native view and web view
        // container. Here the code is 3 for a web view container and 2 for anything else.
        int format = viewLight.isWebViewContainer() ? 3 : 2;
        if (format == 0) {
            viewFormat = ViewTree.ViewFormat.FORMAT_UNSPECIFIED;
        } else if (format != 1) {
            if (format != 2) {
                if (format != 3) {
                    viewFormat = null;
                } else {
                    viewFormat = ViewTree.ViewFormat.FORMAT_WEB_VIEW_CONTAINER;
                }
            } else {
                viewFormat = ViewTree.ViewFormat.FORMAT_NATIVE_VIEW;
            }
        } else {
            viewFormat = ViewTree.ViewFormat.FORMAT_WEB_ELEMENT;
        }
        Intrinsics.checkNotNullExpressionValue(viewFormat, "forNumber(viewFormat)");
        Intrinsics.checkNotNullParameter(viewFormat, "value");
        builder.setFormat(viewFormat);
        Iterator it = viewLight.getChildren().iterator();
        while (it.hasNext()) {
            TextSegment text = (TextSegment) it.next();
            List children = builder.getChildrenList();
            Intrinsics.checkNotNullExpressionValue(children, "_builder.getChildrenList()");
            ListWrapper listWrapper = new ListWrapper(children);
            // Each child's whole subtree is converted before it is appended, so it is complete
            // before the next sibling is visited.
            ViewTree viewTree = mapTree(text);
            Intrinsics.checkNotNullParameter(listWrapper, "<this>");
            Intrinsics.checkNotNullParameter(viewTree, "value");
            builder.addChildren(viewTree);
        }
        GeneratedMessageLite built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "_builder.build()");
        return (ViewTree) built;
    }
}
