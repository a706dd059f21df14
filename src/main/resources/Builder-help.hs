<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
  <title>Zenvizo Builder Help</title>
  <maps>
    <homeID>topic.presentation_interface</homeID>
    <mapref location="builder-help/map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>builder-help/toc.xml</data>
  </view>
</helpset>
